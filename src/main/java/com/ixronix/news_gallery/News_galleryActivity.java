/*
 * Shows the image gallery for one content item, whose id arrives as the "Content_id" intent extra.
 * onCreate finds the views and puts a Bengali-digit date in the header, then hands the grid,
 * full-screen pager, overlay frame, progress layout and share icon to GalleryLoadTask, which fills
 * and drives them. The back key and both header items first close the full-screen overlay
 * (middleFrame) if it is showing, and only otherwise leave the activity.
 */
package com.ixronix.news_gallery;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixronix.task.GalleryLoadTask;
import com.ixronix.apptextView.SolaimanTextView;
import com.ixronix.database.DatabaseHelper;
import com.ixronix.network.ConnectionChecker;
import com.ixronix.util.AlertUtil;
import com.ixronix.util.DateDigitConverter;
import com.ixronix.prothomalo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class News_galleryActivity extends Activity implements OnClickListener {

	private LinearLayout mainMenuLayout;
	private SolaimanTextView headerTimeView;
	private GridView galleryGridView;
	/** The full-screen pager; held by each instance, so a finished screen is not kept alive. */
	public NoScrollViewPager fullScreenPager;
	private LinearLayout moreProgressLayout;
	private FrameLayout middleFrame;
	private ImageView shareImage;
	private String contentId;
	private Context context;
	private Bundle extras = null;

	private void initViews() {

		// Header bar
		mainMenuLayout = (LinearLayout) findViewById(R.id.main_menuLinearLayout);
		mainMenuLayout.setOnClickListener(this);

		headerTimeView = (SolaimanTextView) findViewById(R.id.headerTimeTextView);
		// Computed once when the views are set up, so the header keeps the same date for as long
		// as the screen stays open.
		headerTimeView.setText(getBanglaDate());
		headerTimeView.setOnClickListener(this);

		fullScreenPager = (NoScrollViewPager) findViewById(R.id.fullScreenImageViewPager);
		galleryGridView = (GridView) findViewById(R.id.galleryGridView);
		middleFrame = (FrameLayout) findViewById(R.id.middleFrameLayout);
		moreProgressLayout = (LinearLayout) findViewById(R.id.moreProgressLinearLayout);
		shareImage = (ImageView) findViewById(R.id.galleryImageShare);

	}

	// ---------------------------Current Date----------------
	// On Header Part
	private String getBanglaDate() {
		DateDigitConverter dateConverter = new DateDigitConverter();

		Calendar calender = Calendar.getInstance(); // creates calendar
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"dd MM , yyyy", Locale.US); // format
		String date = simpleDateFormat.format(calender.getTime());
		// Locale.US keeps the digits ASCII for the converter. The pattern has spaces around the
		// comma, so splitting yields four parts: day digits, month digits, a lone comma and year
		// digits; index 2 (the comma) also goes through convertDigits.
		String splitedDate[] = date.split(" ");

		String finalDate = dateConverter.convertDigits(splitedDate[0]) + " "
				+ dateConverter.convertMonth(splitedDate[1]) + " "
				+ dateConverter.convertDigits(splitedDate[2]) + " "
				+ dateConverter.convertDigits(splitedDate[3]);
		return finalDate;
	}

	@Override
	public void onBackPressed() {

		// A visible middleFrame means the full-screen image view is open, so back hides it and
		// brings the share icon back instead of finishing the activity.
		if (middleFrame.getVisibility() == View.VISIBLE) {
			shareImage.setVisibility(View.VISIBLE);
			middleFrame.setVisibility(View.GONE);
		} else {
			super.onBackPressed();

		}
	}

	@Override
	public void onClick(View view) {
		// Both header items behave exactly like the back key.
		if (view.getId() == R.id.main_menuLinearLayout) {
			onBackPressed();
		} else if (view.getId() == R.id.headerTimeTextView) {
			onBackPressed();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = News_galleryActivity.this;
		setContentView(R.layout.activity_news_gallery);
		initViews();
		extras = getIntent().getExtras();

		// Without extras no load task starts and the grid stays empty.
		if (extras != null) {
			contentId = extras.getString("Content_id");
			ConnectionChecker connectionChecker = new ConnectionChecker(
					context);
			if (connectionChecker.isConnected()) {
				new GalleryLoadTask(context, contentId, galleryGridView,
						fullScreenPager, middleFrame, moreProgressLayout,
						shareImage).execute();
			} else {
				// When offline, the task shows the saved gallery if checkRecord finds an "images"
				// row whose "id" is contentId; if none is found, only the warning alert is shown.
				if (!new DatabaseHelper(context).checkRecord(
						"images", "id", contentId)) {
					AlertUtil.showAlert(context, "Warning!",
							"Please check your internet connection and try again");
				} else {
					new GalleryLoadTask(context, contentId, galleryGridView,
							fullScreenPager, middleFrame, moreProgressLayout,
							shareImage).execute();
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
