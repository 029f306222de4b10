/*
 * Loads the gallery of one content item from the news server: the item's image list, then each
 * picture. The rows, pictures included, are saved in the "images" table under the item's id, and
 * offline the saved rows are loaded instead. The pictures fill the grid. A tap on a picture opens
 * the full-screen pager at it inside the middle frame, where the share icon shares the picture on
 * screen. The progress layout shows while loading.
 */
package com.ixronix.task;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixronix.database.DatabaseHelper;
import com.ixronix.network.ConnectionChecker;
import com.ixronix.news_gallery.NoScrollViewPager;
import com.ixronix.prothomalo.R;
import com.ixronix.util.AlertUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The String result is null on success, or else a message for an alert; doInBackground fills the
 * two lists off the main thread, and onPostExecute builds the adapters from them on the main
 * thread.
 */
public class GalleryLoadTask extends AsyncTask<Void, Void, String> {

	private final Context context;
	private final String contentId;
	private final GridView gridView;
	private final NoScrollViewPager pager;
	private final FrameLayout middleFrame;
	private final LinearLayout progressLayout;
	private final ImageView shareImage;
	/**
	 * The lists are kept index-aligned: entry i of urls is the address of picture i, and the grid,
	 * the pager and the share icon all index both by position.
	 */
	private final ArrayList<String> urls = new ArrayList<String>();
	private final ArrayList<Bitmap> pictures = new ArrayList<Bitmap>();

	public GalleryLoadTask(Context context, String contentId, GridView gridView,
			NoScrollViewPager pager, FrameLayout middleFrame, LinearLayout progressLayout,
			ImageView shareImage) {
		this.context = context;
		this.contentId = contentId;
		this.gridView = gridView;
		this.pager = pager;
		this.middleFrame = middleFrame;
		this.progressLayout = progressLayout;
		this.shareImage = shareImage;
	}

	@Override
	protected void onPreExecute() {
		progressLayout.setVisibility(View.VISIBLE);
	}

	/** Returns null once loaded, or the message to show. */
	@Override
	protected String doInBackground(Void... params) {
		// Offline, the saved rows of this item are read in position order; with none saved, the
		// lists stay empty, null is returned, and the grid shows nothing with no alert.
		if (!new ConnectionChecker(context).isConnected()) {
			Cursor cursor = new DatabaseHelper(context).getReadableDatabase().rawQuery(
					"SELECT url, picture FROM images WHERE id = ? ORDER BY position",
					new String[] { contentId });
			try {
				while (cursor.moveToNext()) {
					urls.add(cursor.getString(0));
					byte[] picture = cursor.getBlob(1);
					pictures.add(BitmapFactory.decodeByteArray(picture, 0, picture.length));
				}
			} finally {
				cursor.close();
			}
			return null;
		}
		// The reply's image url values are appended to this address, so they must be paths on this
		// server.
		String server = context.getString(R.string.news_server);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(server + "/gallery/"
					+ contentId).openConnection();
			// Any code but 200 reads the error stream, whose JSON may carry an "error" text that
			// is shown instead of the default one.
			boolean found = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
			JSONObject reply = new JSONObject(new String(read(found ? connection.getInputStream()
					: connection.getErrorStream()), "UTF-8"));
			if (!found) {
				return reply.optString("error", "No gallery for this item");
			}
			JSONArray images = reply.getJSONArray("images");
			SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
			// The item's earlier rows are deleted before the new ones go in, so a reload replaces
			// them instead of adding duplicates.
			db.delete("images", "id = ?", new String[] { contentId });
			for (int i = 0; i < images.length(); i++) {
				JSONObject image = images.getJSONObject(i);
				String url = server + image.getString("url");
				byte[] picture = read(new URL(url).openStream());
				pictures.add(BitmapFactory.decodeByteArray(picture, 0, picture.length));
				urls.add(url);
				ContentValues row = new ContentValues();
				row.put("id", contentId);
				// position keeps the server's order for the offline ORDER BY.
				row.put("position", i);
				row.put("url", url);
				row.put("caption", image.optString("caption"));
				row.put("picture", picture);
				db.insert("images", null, row);
			}
			return null;
		} catch (Exception e) {
			// Any failure here, such as a lost connection, a bad reply or a missing "images" key,
			// becomes the alert's message.
			return "Could not load the gallery: " + e.getMessage();
		}
	}

	/**
	 * Reads the whole stream, and closes it even when reading fails.
	 */
	private static byte[] read(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	/**
	 * Each call makes a new view for the picture; the grid keeps CENTER_CROP, while the pager
	 * switches it to FIT_CENTER.
	 */
	private ImageView pictureView(int position) {
		ImageView view = new ImageView(context);
		view.setImageBitmap(pictures.get(position));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return view;
	}

	@Override
	protected void onPostExecute(String error) {
		// The progress layout is hidden on both the error path and the success path.
		progressLayout.setVisibility(View.GONE);
		if (error != null) {
			AlertUtil.showAlert(context, "Warning!", error);
			return;
		}
		gridView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return pictures.size();
			}

			public Object getItem(int position) {
				return urls.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView view = pictureView(position);
				// convertView is not reused, so every cell is a new 240 by 240 pixel view.
				view.setLayoutParams(new GridView.LayoutParams(240, 240));
				return view;
			}
		});
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return pictures.size();
			}

			public Object instantiateItem(ViewGroup container, int position) {
				ImageView view = pictureView(position);
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The view itself is the page key, which isViewFromObject matches by identity and
				// destroyItem removes.
				container.addView(view);
				return view;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// false jumps straight to the tapped picture without the paging animation, before
				// the frame holding the pager and the share icon are shown.
				pager.setCurrentItem(position, false);
				middleFrame.setVisibility(View.VISIBLE);
				shareImage.setVisibility(View.VISIBLE);
			}
		});
		shareImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Shares the address of the picture on screen as plain text, through the system
				// chooser.
				Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
						.putExtra(Intent.EXTRA_TEXT, urls.get(pager.getCurrentItem()));
				context.startActivity(Intent.createChooser(share, null));
			}
		});
	}
}
