/*
 * Binds a MoreAppActivity's list and progress views by id and routes taps on the back button to
 * the activity's back method. The unbinder keeps the button so that unbind can remove its click
 * listener after nulling the two view fields.
 */
package com.allanix.vbts.wallpaper.view.moreapp;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.allanix.vbts.wallpaper.R;

public class MoreAppActivity$$ViewBinder<T extends MoreAppActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    target.lvMoreApp = finder.castView(view = finder.findRequiredView(source, R.id.lv_more_app, "field 'lvMoreApp'"), R.id.lv_more_app, "field 'lvMoreApp'");
    target.progressBar = finder.castView(view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'"), R.id.progress, "field 'progressBar'");
    // The button has no field in the activity, so the unbinder holds it. It is looked up as
    // required, so a layout without btn_back fails here.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    unbinder.btnBack = view;
    // The debouncing listener drops a click that follows another too closely, so a fast double tap
    // calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends MoreAppActivity> implements Unbinder {
    private T target;

    View btnBack;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.lvMoreApp = null;
      target.progressBar = null;

      btnBack.setOnClickListener(null);
    }
  }
}
