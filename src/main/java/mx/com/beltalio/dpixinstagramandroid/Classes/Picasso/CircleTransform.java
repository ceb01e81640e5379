/*
 * Picasso Transformation: transform cuts the centred square from the source, paints it through a
 * clamped shader as an anti-aliased circle into a new bitmap, and recycles both intermediates.
 */
package mx.com.beltalio.dpixinstagramandroid.Classes.Picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops the centre square of a bitmap to a circle, for profile photos.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int lado = Math.min(source.getWidth(), source.getHeight());
        // For a 300x200 source, lado is 200 and the crop starts at x = 50, y = 0.
        Bitmap cuadrado = Bitmap.createBitmap(source, (source.getWidth() - lado) / 2, (source.getHeight() - lado) / 2, lado, lado);
        // createBitmap may hand back the source itself when no crop is needed, so the source is
        // recycled only when a new bitmap came back.
        if (cuadrado != source) {
            source.recycle();
        }
        // ARGB_8888 keeps the corners outside the circle transparent.
        Bitmap circulo = Bitmap.createBitmap(lado, lado, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(cuadrado, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float radio = lado / 2f;
        new Canvas(circulo).drawCircle(radio, radio, radio, paint);
        cuadrado.recycle();
        return circulo;
    }

    @Override
    public String key() {
        return "circle";
    }
}
