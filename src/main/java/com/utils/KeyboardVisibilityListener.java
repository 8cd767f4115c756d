/*
 * Detects the soft keyboard opening and closing by watching layout passes on a root view, and
 * tells registered listeners. The constructor adds the instance to the view's ViewTreeObserver, so
 * every global layout runs onGlobalLayout. That method compares the root view's height with the
 * visible window frame and flips keyboardShown only when the state changes. keyboardShown is the
 * shared state that setKeyboardShown can override, which decides whether the next layout fires a
 * shown event or a hidden one.
 */
package com.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    /**
     * Last known state; an event fires only when a layout disagrees with it, so many layouts with
     * the keyboard up send a single shown event.
     */
    private boolean keyboardShown;
    /**
     * Set only on shown events and never reset on hide, so getKeyboardHeight returns the last
     * measured height even while the keyboard is hidden.
     */
    private int keyboardHeight;

    private final List<KeyboardListener> listeners = new LinkedList<KeyboardListener>();

    public KeyboardVisibilityListener(final View rootView) {
        this(rootView, false);
    }

    /**
     * Passing true means the first event this instance can send is a hidden one.
     */
    public KeyboardVisibilityListener(final View rootView, final boolean keyboardShown) {
        this.rootView = rootView;
        this.keyboardShown = keyboardShown;
        // Registration happens here, so layout callbacks start as soon as the object exists, even
        // before any listener is added.
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public interface KeyboardListener {
        void onKeyboardShown(final int keyboardHeight);

        void onKeyboardHidden();
    }

    public int getKeyboardHeight() {
        return this.keyboardHeight;
    }

    public void removeListener(final KeyboardListener listener) {
        this.listeners.remove(listener);
    }

    public void addListener(final KeyboardListener listener) {
        this.listeners.add(listener);
    }

    private void notifyKeyboardShown(final int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (final KeyboardListener listener : this.listeners) {
            // addListener accepts null, so nulls are skipped at delivery time.
            if (listener != null) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }

    }

    private void notifyKeyboardHidden() {
        for (final KeyboardListener listener : this.listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    public void setKeyboardShown(final boolean keyboardShown) {
        this.keyboardShown = keyboardShown;
    }

    public boolean isKeyboardShown() {
        return this.keyboardShown;
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        KeyboardVisibilityListener.this.rootView.getWindowVisibleDisplayFrame(r);

        // a hidden area taller than 100px is treated as the soft keyboard
        final int heightDiff = KeyboardVisibilityListener.this.rootView.getRootView().getHeight() - (r.bottom - r.top);
        // Example: root height 1920 and visible frame 0..1100 give a diff of 820, which marks the
        // keyboard shown with height 820. A diff of exactly 100 matches neither branch, so the
        // state stays as it was.
        if (!KeyboardVisibilityListener.this.keyboardShown && heightDiff > 100) {
            KeyboardVisibilityListener.this.keyboardShown = true;
            KeyboardVisibilityListener.this.notifyKeyboardShown(heightDiff);
        } else if (KeyboardVisibilityListener.this.keyboardShown && heightDiff < 100) {
            KeyboardVisibilityListener.this.keyboardShown = false;
            KeyboardVisibilityListener.this.notifyKeyboardHidden();
        }
    }
}
