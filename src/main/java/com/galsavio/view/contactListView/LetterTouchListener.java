/*
 * Maps a vertical touch on LetterIndexView to a letter and forwards it to the owner's listener.
 */
package com.galsavio.view.contactListView;

import android.view.MotionEvent;
import android.view.View;

class LetterTouchListener implements View.OnTouchListener {
    final LetterIndexView owner;
    private String letter;
    private int touchY;
    private int height;


    LetterTouchListener(LetterIndexView owner) {
        this.owner = owner;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // ACTION_DOWN falls through to ACTION_MOVE, so a press and a drag both select a
            // letter.
            case MotionEvent.ACTION_DOWN:

            case MotionEvent.ACTION_MOVE:
                touchY = (int) event.getY();

                height = owner.getHeight();
                // The slot height is height/27 in integer math. For example, with height 540 and
                // touchY 45, 45/20 = 2, adding 0.5 gives 2.5, and truncating gives 2, which is
                // 'C'. Negative positions and positions of 26 or more give "#".
                int position = (int) (((touchY / (height / 27)) + 0.5f));
                if (position < 0 || position >= 26) {
                    letter = "#";
                } else {
                    position += 'A';
                    letter = String.valueOf((char) position);
                }
                if (owner.listener != null)
                    owner.listener.onLetterSelected(letter);
                break;
            case MotionEvent.ACTION_UP:
                if (owner.listener != null)
                    owner.listener.onLetterTouchEnd();
                break;
            default:
                break;

        }
        // Returning true consumes every event, so later move and up events keep arriving.
        return true;

    }
}
