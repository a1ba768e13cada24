/*
 * Click listener that, unless jy.a() returns true, starts a 10 ms scroll on the enclosing
 * MyScroler's mScroller and flips its shared s1 flag.
 */
package com.tencent.mm.ui;

import android.view.View;

import com.gl.v100.jy;

class MyScroler$3
  implements View.OnClickListener
{
  final MyScroler scroller;

  MyScroler$3(MyScroler myScroler)
  {
    this.scroller = myScroler;
  }

  public void onClick(View view)
  {
    if (!jy.a())
    {
      // Toggle between the two scroll positions on each click
      if (this.scroller.s1)
      {
        // Scroller arguments are startX, startY, dx, dy, duration in ms.
        this.scroller.mScroller.startScroll(0, 0, -50, -100, 10);
        this.scroller.s1 = false;
      }
      else
      {
        this.scroller.mScroller.startScroll(0, 0, 5, 100, 10);
        this.scroller.s1 = true;
      }
    }
  }
}
