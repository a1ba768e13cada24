/*
 * Runs a comment editor screen. createView inflates the layout, initViews binds the controls, and
 * submitComment checks the input and fills the shared AppInfo. A SubmitThread then calls
 * uploadComment, which posts 11 or -11 to a handler built with this controller. onCommentSuccess
 * folds the rating into the stored average and leaves the comment in AppContext.pendingComment,
 * while onCommentFailed caches it. cancel and both result methods finish the activity.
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
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论控制器。
 * 负责处理评论页面的 UI 交互和业务逻辑。
 */
public class CommentController {
	/**
	 * Activity 引用
	 */
	Activity activity;

	/**
	 * 评论提交返回结果
	 */
	private AdResponse response;

	/**
	 * UI 处理 Helper
	 */
	private ResourceHelper loader = new ResourceHelper();

	/**
	 * UI 更新 Handler（错误/成功回调）
	 */
	private Handler handler = new CommentHandler(this);

	/**
	 * Only initViews sets the view fields, so submitComment must not run before initViews.
	 */
	private RatingBar ratingBar;

	private EditText contentEdit;

	private LinearLayout rootLayout;

	private Button submitButton;

	private Button cancelButton;

	private TextView failText;

	private DataRepository db;

	/**
	 * The same AppInfo object that AppContext.comment holds, so every setter below also changes
	 * what other code sees there.
	 */
	private AppInfo comment;

	/**
	 * 构造方法
	 *
	 * @param activity activity
	 */
	public CommentController(Activity activity) {
		this.activity = activity;
		this.db = new DataRepository(activity);
		this.comment = AppContext.getInstance().comment;

	}

	final void submitComment() {
		float star = ratingBar.getRating();
		String feedbackText = String.valueOf(contentEdit.getText());
		// All three checks always run, and each failing check overwrites failText. With no stars
		// and no text, the content prompt is the message left showing.
		boolean flag = true;
		if (star == 0) {
			failText.setText("请给予评分");
			failText.setVisibility(View.VISIBLE);
			flag = false;
		}
		if (!StringUtils.isPresent(feedbackText)) {
			failText.setText("请给予评价内容");
			failText.setVisibility(View.VISIBLE);
			flag = false;
		}
		// Non-empty text must pass isLengthInRange with bounds 1 and 50; otherwise the hint comes
		// from a string resource looked up by name.
		if (StringUtils.isPresent(feedbackText) && !StringUtils.isLengthInRange(feedbackText, 1, 50)) {
			String hintText = loader.getStringByName(activity, "jzad_30_recomment_contentHint");
			failText.setText(hintText);
			failText.setVisibility(View.VISIBLE);
			flag = false;
		}
		if (flag) {
			failText.setVisibility(View.GONE);
			try {
				// Stored as text, so three and a half stars becomes "3.5".
				comment.setStar("" + star);
				if (StringUtils.isPresent(feedbackText)) {
					// URL-encoded with the AppContext charset before upload; onCommentSuccess
					// decodes it again after the repository is updated.
					feedbackText = URLEncoder.encode(feedbackText, AppContext.getInstance().charset);
					comment.setContent(feedbackText);
				}
				comment.setNickname("我");
				comment.setTime(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Thread submitThread = new SubmitThread(this);
			submitThread.start();
		}
	}

	final void cancel() {
		// Clearing it leaves nothing from this screen in pendingComment.
		AppContext.getInstance().pendingComment = null;
		activity.finish();
	}

	/**
	 * Runs on SubmitThread. Code 11 is set only for a response status of "100". A null response,
	 * any other status or any exception gives -11, sent to the handler's thread.
	 */
	final void uploadComment() {
		Message msg = new Message();
		ApiClient instance = ApiFactory.createProvider(activity);
		try {
			response = instance.sendComment(activity, comment);
			if (response != null) {
				if (response.getStatusCode().equals("100")) {
					msg.what = 11;
				} else {
					msg.what = -11;
				}
			} else {
				msg.what = -11;
			}
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = -11;
			handler.sendMessage(msg);
		}
	}

	final void onCommentFailed() {
		AppContext.getInstance().pendingComment = null;
		// The unsent comment goes into the repository's recommend cache before the screen closes.
		db.saveRecommendCache(comment);
		Toast.makeText(activity, "评论提交失败，请稍后再试", Toast.LENGTH_LONG).show();
		activity.finish();
	}

	final void onCommentSuccess() {
		// The first stored row for this ad id supplies the old average and the old count.
		List<AppInfo> mobComments = db.loadByKey(comment.getAdId());
		try {
			float preScore = 0;
			int preCount = 0;
			if (mobComments != null && mobComments.size() > 0) {
				String preAverage = mobComments.get(0).getScore();
				String preTotal = mobComments.get(0).getCount();
				if (StringUtils.isPresent(preAverage)) {
					preScore = Float.parseFloat(preAverage);
				}
				if (StringUtils.isPresent(preTotal)) {
					preCount = Integer.parseInt(preTotal);
				}
				String userRating = comment.getUserRating();
				float curScore = StringUtils.isPresent(userRating) ? Float.parseFloat(userRating) : 0;
				// Example: an old average of 4.0 over 3 ratings plus a new 5.0 gives count 4, sum
				// 17.0 and average 4.25. ROUND_UP to one decimal turns 4.25 into 4.3.
				preCount = preCount + 1;
				float sum = preScore * (preCount - 1) + curScore;
				float average = sum / preCount;
				BigDecimal b = new BigDecimal(average).setScale(1, BigDecimal.ROUND_UP);
				comment.setCount(preCount + "");
				comment.setAverage(b + "");
				db.updateComment(comment);
				List<AppInfo> list = new ArrayList<AppInfo>();
				list.add(comment);
				db.insertComments(list);
			} else {
				// With no stored rows, this rating is the whole history: the count is 1 and the
				// average equals the user's rating.
				comment.setCount("1");
				comment.setAverage(comment.getUserRating());
				List<AppInfo> list = new ArrayList<AppInfo>();
				list.add(comment);
				db.insertComments(list);
			}
			String cont = URLDecoder.decode(comment.getContent(), AppContext.getInstance().charset);
			comment.setContent(cont);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unlike cancel and onCommentFailed, this path leaves the comment in pendingComment.
		AppContext.getInstance().pendingComment = comment;
		activity.finish();
	}

	/**
	 * 创建评论页面的根视图
	 *
	 * @return 根视图
	 */
	public View createView() {
		// Must run before initViews, which looks up every control inside rootLayout.
		rootLayout = (LinearLayout) loader.inflateLayoutByName(activity, "jzad_30_recomment");
		return rootLayout;
	}

	/**
	 * 初始化 UI 控件和事件监听器。
	 * 前置条件：createView() 已经调用。
	 */
	public void initViews() {
		// 推荐标题赋值
		TextView tv = (TextView) loader.findViewByName(activity, "jzad_30_TitleText", rootLayout);
		// A non-empty comment_button_text in the userLogin preferences replaces the default title.
		SharedPreferences preferences = activity.getSharedPreferences("userLogin", Context.MODE_PRIVATE);
		String recommendName = preferences.getString("comment_button_text", "");
		if (StringUtils.isPresent(recommendName)) {
			tv.setText(recommendName);
		} else {
			tv.setText("我来说说");
		}
		LinearLayout title = (LinearLayout) loader.findViewByName(activity, "jzad_30_TitleReturnButtonLayout",
				rootLayout);
		title.setOnClickListener(new CommentEditorBackClickListener(this));
		title.setVisibility(View.VISIBLE);

		ratingBar = (RatingBar) loader.findViewByName(activity, "jzad_30_recomment_star", rootLayout);
		ratingBar.setNumStars(5);
		// Half steps give ratings from 0.5 to 5.0; 0 means unrated, which submitComment rejects.
		ratingBar.setStepSize(0.5f);

		contentEdit = (EditText) loader.findViewByName(activity, "jzad_30_recomment_content", rootLayout);
		contentEdit.setHint("我来说两句");

		submitButton = (Button) loader.findViewByName(activity, "jzad_30_recomment_submit", rootLayout);
		cancelButton = (Button) loader.findViewByName(activity, "jzad_30_recomment_cancel", rootLayout);
		failText = (TextView) loader.findViewByName(activity, "jzad_30_recomment_fail_text", rootLayout);

		submitButton.setOnClickListener(new CommentEditorSubmitClickListener(this));
		// While pressed, each button shows its down drawable.
		StateListDrawable buttonBg1 = loader.createPressedSelectorDrawable(
				activity,
				loader.getDrawableId(activity, "jzad_30_button_orange"),
				loader.getDrawableId(activity, "jzad_30_button_orange_down"));
		submitButton.setBackgroundDrawable(buttonBg1);
		cancelButton.setOnClickListener(new CommentEditorCancelClickListener(this));
		StateListDrawable buttonBg2 = loader.createPressedSelectorDrawable(
				activity,
				loader.getDrawableId(activity, "jzad_30_button_gray"),
				loader.getDrawableId(activity, "jzad_30_button_gray_down"));
		cancelButton.setBackgroundDrawable(buttonBg2);
	}
}
