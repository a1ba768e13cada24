/*
 * Click handler that opens the comment editor of the CommentView it was given.
 */
package com.jalmetix.ads;

import android.view.View;

final class RefreshClickListener
  implements View.OnClickListener
{
  final CommentView owner;

  RefreshClickListener(CommentView commentView)
  {
    owner = commentView;
  }

  public void onClick(View view)
  {
    owner.openCommentEditor();
  }
}
