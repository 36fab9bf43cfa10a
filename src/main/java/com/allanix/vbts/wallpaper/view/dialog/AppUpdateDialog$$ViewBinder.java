/*
 * Binds AppUpdateDialog's title and message TextViews by id from a view tree, failing with a
 * message that names the field if either view is missing. It returns an unbinder that clears both
 * fields.
 */
package com.allanix.vbts.wallpaper.view.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.allanix.vbts.wallpaper.R;

public class AppUpdateDialog$$ViewBinder<T extends AppUpdateDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.text_title, "field 'tvTitle'"), R.id.text_title, "field 'tvTitle'");
    target.tvMsg = finder.castView(finder.findRequiredView(source, R.id.text_content, "field 'tvMsg'"), R.id.text_content, "field 'tvMsg'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AppUpdateDialog> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Unbinding twice throws, since target is cleared after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass binder can clear further fields.
     */
    protected void unbind(T target) {
      target.tvTitle = null;
      target.tvMsg = null;
    }
  }
}
