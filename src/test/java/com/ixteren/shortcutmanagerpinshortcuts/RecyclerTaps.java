package com.ixteren.shortcutmanagerpinshortcuts;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Taps a RecyclerView item the way a finger does: a down and an up at the centre of a view inside it. */
public final class RecyclerTaps {
    private RecyclerTaps() {
    }

    public static void tap(RecyclerView recyclerView, View inItem) {
        Rect rect = new Rect();
        inItem.getDrawingRect(rect);
        recyclerView.offsetDescendantRectToMyCoords(inItem, rect);
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, rect.centerX(), rect.centerY(), 0);
            recyclerView.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
