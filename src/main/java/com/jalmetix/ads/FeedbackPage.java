/*
 * Builds and drives a feedback form. getView inflates the layout, and bindViews must follow to
 * look up the fields, fill hints from saved preferences and wire the submit button. validateInput
 * checks the form and, on success, starts a FeedbackThread that calls sendFeedback. Its outcome
 * code goes to FeedbackHandler, which shows the toast, finishes the activity or shows the error
 * text. activity and failText are package-visible so that handler and the click listeners can
 * reach them.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPage   {

    Activity  activity;
    private LinearLayout feedbackLayout;
    private EditText suggestEdit;
    private EditText linkEdit;
    TextView failText;
    private ResourceHelper resources = new ResourceHelper();
    private TextView remarkText;
    private Button submitButton;
    /**
     * A Handler made with no looper argument binds to the constructing thread's looper, so the
     * page must be built on a thread with a looper (the UI thread) for these callbacks to touch
     * views.
     */
    private Handler handler=new FeedbackHandler(this);

    public FeedbackPage(Activity activity )
    {
        this.activity = activity;
    }
    /** Get the view which will contain all UI elements */
    public View getView() {
        feedbackLayout=(LinearLayout) resources.inflateLayoutByName(this.activity,"jzad_30_2_myfeedback");
        return feedbackLayout;
    }

    /** Do things which require View availability */
    public void bindViews() {

        // bindViews searches inside feedbackLayout, which only getView assigns, so getView has to
        // run first.
        LinearLayout titleReturn=(LinearLayout)resources.findViewByName(this.activity,"jzad_30_TitleReturnButtonLayout",this.feedbackLayout);
        titleReturn.setOnClickListener(new FinishClickListener(this));
        titleReturn.setVisibility(View.VISIBLE);

        // Hints and remark come from the "userLogin" preferences file; a missing or non-present
        // value falls back to the built-in text in each else branch.
        SharedPreferences prefs = this.activity.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
        String suggestHint = prefs.getString("feedback_sugghint", "");
        String linkHint = prefs.getString("feedback_linkhint", "");
        String remarkString = prefs.getString("feedback_remark", "");

        suggestEdit=(EditText)resources.findViewByName(this.activity,"jzad_30_2_MyFeedbackSuggContent",this.feedbackLayout);
        if(StringUtils.isPresent(suggestHint)) {
           suggestEdit.setHint( suggestHint );
        }else{
            suggestEdit.setHint("\u5143\u82b3\uff0c\u4f60\u600e\u4e48\u770b");
        }

        linkEdit=(EditText)resources.findViewByName(this.activity,"jzad_30_2_MyFeedbackLinkContent",this.feedbackLayout);

        if(StringUtils.isPresent(linkHint)) {
            linkEdit.setHint(linkHint);
        }else{
            linkEdit.setHint("\u60a8\u7684\u7535\u8bdd\u53f7\u7801\uff0c\u5143\u82b3\u60f3\u77e5\u9053");
        }

        failText=(TextView)resources.findViewByName(this.activity,"jzad_30_2_MyFeedbackFailText",this.feedbackLayout);
        remarkText=(TextView)resources.findViewByName(this.activity,"jzad_30_2_MyFeedbackRemarkText",this.feedbackLayout);
        if(StringUtils.isPresent(remarkString)) {
            remarkText.setText(remarkString);
        }else{
            remarkText.setText("\u65e2\u7136\u6765\u4e86,\u8fd8\u662f\u7559\u4e0b\u70b9\u4ec0\u4e48\u5427!");
        }


        submitButton=(Button)resources.findViewByName(this.activity,"jzad_30_2_MyFeedbackSubmit",this.feedbackLayout);
        submitButton.setOnClickListener(new SubmitClickListener(this));

        // Combines the two named drawables into a pressed-state selector, so the submit button
        // changes look while held down.
        StateListDrawable drawable = resources.createPressedSelectorDrawable(this.activity,
                resources.getDrawableId(this.activity,"jzad_30_button_orange"),
                resources.getDrawableId(this.activity, "jzad_30_button_orange_down"));

        submitButton.setBackgroundDrawable(drawable);
    }


    /**
     * Moves the network report off the calling thread; the result returns only through the
     * handler.
     */
    public void submitAsync(String suggest,String link) {

        new FeedbackThread(this,suggest,link).start();
    }

    /**
     * Runs on the FeedbackThread. Wraps both strings in one ActionRecord, reports that one-item
     * list, and posts 11 for response code "100", or -11 for any other code or a null response.
     */
    public void sendFeedback(String suggest,String link) {

        AdResponse response=new AdResponse();
        Message msg=new Message();

        List<ActionRecord> events=new ArrayList<ActionRecord>();

        ActionRecord event=new ActionRecord();

        event.setContent(suggest);
        event.setContact(link);
        events.add(event);

        response = resources.reportPushList(this.activity, events);

        if(response!=null){
            if(response.getCode().equals("100")){
                msg.what=11;
            }else{
                msg.what=-11;
            }
        }else{
            msg.what=-11;
        }

        handler.sendMessage(msg);

    }

    /**
     * Runs on the UI thread. Each failing check overwrites failText, so the last failure's message
     * is shown; with both fields empty, the contact-field message wins. Submission starts only if
     * every check passes.
     */
    public void validateInput(){

        String suggest=String.valueOf(suggestEdit.getText());
        String link=String.valueOf(linkEdit.getText());
        boolean succ=true;

        if(!StringUtils.isPresent(suggest)){
            failText.setText("\u8bf7\u586b\u5199\u5efa\u8bae\u5185\u5bb9");
            failText.setVisibility(View.VISIBLE);
            succ=false;
        }

        if(!StringUtils.isPresent(link)){
            failText.setText("\u8bf7\u586b\u5199\u8054\u7cfb\u65b9\u5f0f");
            failText.setVisibility(View.VISIBLE);
            succ=false;
        }

        // The length check runs only for present text; a 250-character suggestion falls outside 1
        // to 200 and shows the named string resource.
        if(StringUtils.isPresent(suggest)){
            if(!StringUtils.isLengthInRange(suggest,1,200)) {
                failText.setText(resources.getStringByName(this.activity,"jzad_30_2_MyFeedbackSuggContentHint2"));
                failText.setVisibility(View.VISIBLE);
                succ=false;
            }
        }

        // Hides an error left from an earlier attempt before submitting.
        if(succ){
            failText.setVisibility(View.GONE);
            submitAsync(suggest,link);
        }
    }

}
