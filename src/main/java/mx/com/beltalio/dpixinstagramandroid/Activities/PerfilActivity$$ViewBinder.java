/*
 * Connects the profile screen's views to PerfilActivity's fields and handler methods. bind looks
 * up each view by id under the given source, casts it to its field's type, and attaches a listener
 * that calls the matching method on target. Five buttons (btnBuscar, btnRecargar, btnDescargar,
 * btnSalir, btnPerfil) have no field and only get a listener. unbind later nulls the twelve view
 * fields that bind filled.
 */
package mx.com.beltalio.dpixinstagramandroid.Activities;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import mx.com.beltalio.dpixinstagramandroid.R;

/**
 * The type parameter accepts PerfilActivity or any subclass, so the same binder serves both.
 */
public class PerfilActivity$$ViewBinder<T extends mx.com.beltalio.dpixinstagramandroid.Activities.PerfilActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each lookup-and-cast pair fills one field before
    // the next view is read.
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every view listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.imgPerfil, "field 'imgPerfil' and method 'imgPerfilOnClick'");
    target.imgPerfil = finder.castView(view, R.id.imgPerfil, "field 'imgPerfil'");
    // ButterKnife's debouncing listener drops a further click that arrives before the previous one
    // has been handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgPerfilOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtNombre, "field 'txtNombre'");
    target.txtNombre = finder.castView(view, R.id.txtNombre, "field 'txtNombre'");
    view = finder.findRequiredView(source, R.id.txtUsuario, "field 'txtUsuario'");
    target.txtUsuario = finder.castView(view, R.id.txtUsuario, "field 'txtUsuario'");
    view = finder.findRequiredView(source, R.id.txtPosts, "field 'txtPosts'");
    target.txtPosts = finder.castView(view, R.id.txtPosts, "field 'txtPosts'");
    view = finder.findRequiredView(source, R.id.txtSeguidores, "field 'txtSeguidores'");
    target.txtSeguidores = finder.castView(view, R.id.txtSeguidores, "field 'txtSeguidores'");
    view = finder.findRequiredView(source, R.id.txtSeguidos, "field 'txtSeguidos'");
    target.txtSeguidos = finder.castView(view, R.id.txtSeguidos, "field 'txtSeguidos'");
    view = finder.findRequiredView(source, R.id.grdFotos, "field 'grdFotos' and method 'grdFotosOnItemClick'");
    target.grdFotos = finder.castView(view, R.id.grdFotos, "field 'grdFotos'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the tapped position is forwarded; the parent, child view and row id are
          // discarded.
          target.grdFotosOnItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.btnFotos, "field 'btnFotos' and method 'btnFotosOnClick'");
    target.btnFotos = finder.castView(view, R.id.btnFotos, "field 'btnFotos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFotosOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnLikes, "field 'btnLikes' and method 'btnLikesOnClick'");
    target.btnLikes = finder.castView(view, R.id.btnLikes, "field 'btnLikes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnLikesOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.busquedaContainer, "field 'busquedaContainer'");
    target.busquedaContainer = finder.castView(view, R.id.busquedaContainer, "field 'busquedaContainer'");
    view = finder.findRequiredView(source, R.id.btnBusqueda, "field 'btnBusqueda' and method 'btnBusquedaOnClick'");
    target.btnBusqueda = finder.castView(view, R.id.btnBusqueda, "field 'btnBusqueda'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBusquedaOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtBusqueda, "field 'txtBusqueda'");
    target.txtBusqueda = finder.castView(view, R.id.txtBusqueda, "field 'txtBusqueda'");
    // btnBuscar has no field on the activity, so the view is only looked up to attach its handler.
    view = finder.findRequiredView(source, R.id.btnBuscar, "method 'btnBuscarOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBuscarOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnRecargar, "method 'btnRecargarOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRecargarOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnDescargar, "method 'btnDescargarOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnDescargarOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnSalir, "method 'btnSalirOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSalirOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnPerfil, "method 'btnPerfilOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPerfilOnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.imgPerfil = null;
    target.txtNombre = null;
    target.txtUsuario = null;
    target.txtPosts = null;
    target.txtSeguidores = null;
    target.txtSeguidos = null;
    target.grdFotos = null;
    target.btnFotos = null;
    target.btnLikes = null;
    target.busquedaContainer = null;
    target.btnBusqueda = null;
    target.txtBusqueda = null;
  }
}
