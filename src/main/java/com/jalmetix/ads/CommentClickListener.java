/*
 * Forwards every click on the view it is attached to to its CommentView's openCommentEditor.
 */
package com.jalmetix.ads;

import android.view.View;

/**
 * 点击编辑点评栏，弹出点评编辑器
 */
final class CommentClickListener implements View.OnClickListener
{
    final CommentView owner;

    CommentClickListener(CommentView commentView)
    {
        owner = commentView;
    }

    public void onClick(View view)
    {
        owner.openCommentEditor();
    }
}
