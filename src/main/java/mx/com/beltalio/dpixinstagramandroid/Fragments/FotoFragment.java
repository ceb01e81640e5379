/*
 * Shows photos full screen in a dialog. onCreateView reads the URL array from the arguments and
 * builds a ViewPager whose adapter creates one ImageView per page on demand and removes it when
 * paged out. It then jumps to the requested index. The arguments bundle must be set before the
 * fragment is shown.
 */
package mx.com.beltalio.dpixinstagramandroid.Fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Full-screen viewer: one page per URL of the "fotos" argument, opened at "posicion".
 */
public class FotoFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so the anonymous adapter can read it. Its length fixes the page count.
        final String[] fotos = getArguments().getStringArray("fotos");
        ViewPager pager = new ViewPager(getActivity());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return fotos.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // A page's key object is its view, as instantiateItem returns it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getActivity());
                // Picasso loads asynchronously, so a page can stay blank until its image arrives.
                Picasso.with(getActivity()).load(fotos[position]).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so there are pages to move to. ViewPager clamps an index outside 0
        // to count - 1.
        pager.setCurrentItem(getArguments().getInt("posicion"));
        return pager;
    }
}
