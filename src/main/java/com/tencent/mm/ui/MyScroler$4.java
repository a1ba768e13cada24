/*
 * Click listener like the s1 one, but it flips s2 and uses smaller offsets, each scroll running 10
 * ms on the shared mScroller.
 */
package com.tencent.mm.ui;

import android.view.View;

import com.gl.v100.jy;

class MyScroler$4
  implements View.OnClickListener
{
  final MyScroler scroller;

  MyScroler$4(MyScroler myScroler)
  {
    this.scroller = myScroler;
  }

  public void onClick(View view)
  {
    if (!jy.a())
    {
      // Toggle between the two scroll positions on each click
      if (this.scroller.s2)
      {
        // This branch starts at (20, 20) and moves by (-50, -20), so it ends at (-30, 0).
        this.scroller.mScroller.startScroll(20, 20, -50, -20, 10);
        this.scroller.s2 = false;
      }
      else
      {
        this.scroller.mScroller.startScroll(0, 0, 5, 20, 10);
        this.scroller.s2 = true;
      }
    }
  }
}
