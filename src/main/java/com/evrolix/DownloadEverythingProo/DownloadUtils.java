/*
 * Static helpers for downloads saved in one folder on external storage. They map a FileCategory to
 * an icon or label, turn the storage state into a message id, and build percent and size text from
 * a DownloadRecord's initialDetail.contentLength and downloadDetail.totalBytes. isDownloadComplete
 * links these pieces: it checks for the file, then the storage state, then the history database. A
 * missing file on readable storage removes its database record. The frame animation helpers post
 * runnables to each view instead of starting or stopping the drawable directly, so the change
 * happens when the view's message queue runs it.
 */
package com.evrolix.DownloadEverythingProo;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrolix.dep.history.DownloadHistoryDatabase;
import com.evrolix.normaldownloader.DownloadRecord;
import com.evrolix.normaldownloader.DownloadStatus;

import java.io.File;

/**
 * USED FOR DATA CONVENIENCE AND ABSTRACTION IN EACH DOWNLOAD ACCORDINGLY
 * FOLLOWING DATA IS MAINLY RELATED TO FILE CATEGORIES AND DOWNLOAD INFORMATION
 */
public final class DownloadUtils {

	// WARNING: KEEP IN SYNC WITH FILECATEGORY ENUM

	// FILE PATH TO INDICATE THE DOWNLOADS FOLDER FOR DATA ACCESS
	public static final String downloadDirectory = new StringBuilder(Environment.getExternalStorageDirectory()
			.getAbsolutePath()).append(File.separator).append("DownloadEverythingPro").toString();

	// FILE TYPE ICONS
	public static int[] typeIcons = { R.drawable.w_music, R.drawable.w_compress, R.drawable.w_document,
			R.drawable.w_android, R.drawable.w_window, R.drawable.w_nokia, R.drawable.w_java, R.drawable.w_movie,
			R.drawable.w_photo, R.drawable.w_unknown };

	/**
	 * The lookup goes by enum ordinal, so typeIcons must list its ten icons in FileCategory
	 * declaration order. An ordinal of 10 or more throws ArrayIndexOutOfBoundsException.
	 */
	public static int getCategoryIcon(FileCategory cat) {
		return typeIcons[cat.ordinal()];
	}

	// RETURNS THE STORAGE STATE MESSAGE ID, OR 1 WHEN MOUNTED
	public static int getStorageStateMessageId() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 1 acts as a sentinel that no R.string id can equal, because resource ids are large
			// generated constants; isDownloadComplete compares against it.
			return 1;
		} else if (state.equals(Environment.MEDIA_UNMOUNTED)) {
			return R.string.mnm;
		} else if (state.equals(Environment.MEDIA_UNMOUNTABLE)) {
			return R.string.mum;
		} else if (state.equals(Environment.MEDIA_SHARED)) {
			return R.string.ms;
		} else if (state.equals(Environment.MEDIA_REMOVED) || state.equals(Environment.MEDIA_BAD_REMOVAL)) {
			return R.string.nsc;
		} else if (state.equals(Environment.MEDIA_NOFS)) {
			return R.string.mub;
		} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			return R.string.mro;
		} else if (state.equals(Environment.MEDIA_CHECKING)) {
			return R.string.mbc;
		} else {
			// Any state not matched above, such as an unmounted or unknown one, gets this message.
			return R.string.mur;
		}
	}

	// GETS THE LABEL MESSAGE FOR THE CATEGORY OF DOWNLOAD
	public static int getCategoryLabelRes(FileCategory cat) {

		// DEFAULT ASSUMPTION: OTHER FILE TYPES
		int category_res_id = R.string.ota;

		// The labels come from an explicit chain, not the ordinal, so OTHER or a new constant
		// falls through and keeps the default label.
		if (cat.equals(FileCategory.ANDROID_APP)) {
			category_res_id = R.string.ana;
		} else if (cat.equals(FileCategory.ARCHIVE)) {
			category_res_id = R.string.ara;
		} else if (cat.equals(FileCategory.AUDIO)) {
			category_res_id = R.string.mua;
		} else if (cat.equals(FileCategory.DOCUMENT)) {
			category_res_id = R.string.tda;
		} else if (cat.equals(FileCategory.IMAGE)) {
			category_res_id = R.string.ima;
		} else if (cat.equals(FileCategory.JAVA_PROGRAM)) {
			category_res_id = R.string.jaa;
		} else if (cat.equals(FileCategory.SYMBIAN_APP)) {
			category_res_id = R.string.sna;
		} else if (cat.equals(FileCategory.VIDEO)) {
			category_res_id = R.string.via;
		} else if (cat.equals(FileCategory.WINDOWS_PROGRAM)) {
			category_res_id = R.string.wpa;
		}

		return category_res_id;

	}

	// GENERATE FRAME BY FRAME ANIMATIONS ON ANIMATION DRAWABLE IMAGES
	public static void startFrameAnimations(ImageView... images) {
		AnimationDrawable mAnimation;
		// A background that is not an AnimationDrawable throws ClassCastException here. It is
		// caught and printed, and the remaining images are skipped.
		try {
			for (int i = 0; i < images.length; i++) {
				mAnimation = (AnimationDrawable) images[i].getBackground();
				images[i].post(new FrameAnimationStarter(mAnimation));
			}
		} catch (Exception e) {
			e.printStackTrace();
		};
	}

	// CHECKS DOWNLOAD PRESENCE
	public static boolean hasDownloadedFile(String name) {
		File f = new File(new StringBuilder(downloadDirectory).append(File.separator).append(name).toString());
		// isFile is false both for a missing path and for a directory, so the result is true only
		// for an existing regular file.
		boolean downloaded = f.isFile() && f.exists();
		if (downloaded) {
			return true;
		}

		return false;
	}

	// CALCULATES AND GENERATES A DOWNLOAD PERCENT
	public static int getDownloadPercent(DownloadRecord download) {
		int percent = 0;
		// A contentLength below 2 (0, 1 or negative) gives 0 and avoids dividing by zero.
		// Otherwise, for example, 512 of 2048 bytes gives 0.25 × 100 = 25. The int cast truncates,
		// so 99.9 becomes 99.
		if (download.initialDetail.contentLength < 2l) {
			percent = 0;
		} else {
			percent = (int) (((float) download.downloadDetail.totalBytes / download.initialDetail.contentLength) * 100f);
		}
		return percent;
	}

	// GENERATES THE APPROPRIATE FILECATEGORY BASED ON THE EXTENSION RECOGNITION
	public static FileCategory detectFileType(String fileName) {
		// With no dot the extension stays "???", which matches no token below and yields OTHER. A
		// trailing dot gives an empty extension and the same result.
		String extension = "???";
		int dotStartIndex = fileName.lastIndexOf('.');
		if (dotStartIndex != -1) {
			try {
				extension = fileName.substring(dotStartIndex + 1).toLowerCase();
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}

		extension = extension.toLowerCase();

		// Tokens are matched with contains, not equals, and in this order. "docx" hits "doc",
		// "midi" hits "mid", and "jar" wins before "java". "jpeg" has no "jpg" and gives OTHER,
		// and "file.tar.gz" keeps only "gz" and gives OTHER.
		if (extension.contains("mp3") || extension.contains("wav") || extension.contains("ogg")
				|| extension.contains("wma") || extension.contains("mid")) {
			return FileCategory.AUDIO;
		} else if (extension.contains("rar") || extension.contains("zip")) {
			return FileCategory.ARCHIVE;
		} else if (extension.contains("apk")) {
			return FileCategory.ANDROID_APP;
		} else if (extension.contains("pdf") || extension.contains("doc") || extension.contains("djvu")
				|| extension.contains("word") || extension.contains("txt") || extension.contains("els")) {
			return FileCategory.DOCUMENT;
		} else if (extension.contains("exe")) {
			return FileCategory.WINDOWS_PROGRAM;
		} else if (extension.contains("jar") || extension.contains("java")) {
			return FileCategory.JAVA_PROGRAM;
		} else if (extension.contains("mp4") || extension.contains("3gp") || extension.contains("flv")
				|| extension.contains("wmv") || extension.contains("avi")) {
			return FileCategory.VIDEO;
		} else if (extension.contains("sis")) {
			return FileCategory.SYMBIAN_APP;
		} else if (extension.contains("jpg") || extension.contains("png") || extension.contains("gif")
				|| extension.contains("psd")) {
			return FileCategory.IMAGE;
		}
		return FileCategory.OTHER;
	}

	// FORMATS THE FILE SIZE
	public static String formatFileSize(double sizeInBytes) {

		String final_size = "0 B";

		try {

			// Sizes of 0 or 1 byte both show "0 B".
			if (sizeInBytes <= 1) { // 1-byte
				final_size = "0 B";
			}
			// GB
			else if (sizeInBytes > 1073741824.0) {
				final_size = String.format("%.1f GB", sizeInBytes / 1073741824.0);
			}
			// MB
			else if (sizeInBytes > 1048576.0) {
				final_size = String.format("%.1f MB", sizeInBytes / 1048576.0);
			} // KB
			else if (sizeInBytes > 1024.0) {
				final_size = String.format("%.1f KB", sizeInBytes / 1024.0);
			} // Bytes
			else {
				// The fractional part is cut off, for example 512.7 becomes "512 B".
				final_size = String.format("%d B", (int) sizeInBytes);
			}

		} catch (Exception e) {
			// Some weird exception occured, discard current size and assign
			// default
		}

		// If formatting throws, the "0 B" default is returned.
		return final_size;
	}

	// FORMATS THE DOWNLOAD PROGRESS TEXT
	public static String getDownloadProgressText(DownloadRecord download) {
		if (download.initialDetail.contentLength < 2l) {
			// For an unknown or tiny length the right side goes through formatFileSize too, for
			// example "0B / 0 B".
			return new StringBuilder("0B / ").append(formatFileSize(download.initialDetail.contentLength)).toString();
		}
		// For example, 512000 of 2097152 bytes gives "500.0 KB / 2.0 MB".
		return new StringBuilder(formatFileSize(download.downloadDetail.totalBytes)).append(" / ")
				.append(formatFileSize(download.initialDetail.contentLength)).toString();
	}

	public static boolean isNetworkUnavailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		// The result is true when the device cannot reach a network. A null active network,
		// meaning no default network, counts as unavailable.
		return (networkInfo == null || !networkInfo.isConnected() || !networkInfo.isAvailable());
	}

	// CHECKS WHETHER A FILE BY THE GIVEN NAME EXISTS AND ITS DOWNLOAD FOR THE
	// URL IS MARKED COMPLETE IN THE DATABASE
	// IF THE FILE IS MISSING AND STORAGE IS READABLE, THE URL IS REMOVED FROM
	// THE DATABASE
	public static boolean isDownloadComplete(String repeatDetectedFileName, String url, Context context) {
		// A null name or url returns false without opening the database.
		if (repeatDetectedFileName != null && url != null) {

			File repeat_downloaded_file = new File(new StringBuilder(downloadDirectory).append(File.separator)
					.append(repeatDetectedFileName).toString());
			if (repeat_downloaded_file.isFile()) {

				DownloadHistoryDatabase database = DownloadHistoryDatabase.getInstance(context);

				DownloadRecord download = database.findByUrl(url);

				// The result is true only when the file exists and the record for this url has
				// status COMPLETE. A missing record gives false.
				if (download != null && download.downloadDetail.status.equals(DownloadStatus.COMPLETE)) {
					return true;
				}

			} else {
				// Storage that is mounted or mounted read-only counts as readable. In other
				// states, such as shared or removed, the file may only be out of reach, so the
				// record is kept.
				boolean sdAvailable = (DownloadUtils.getStorageStateMessageId() == 1 || DownloadUtils
						.getStorageStateMessageId() == R.string.mro);
				if (sdAvailable) {
					// File is missing: remove its entry from the database
					DownloadHistoryDatabase database = DownloadHistoryDatabase.getInstance(context);
					// The record is deleted, and the method still returns false.
					database.deleteByUrl(url);
				}
			}
		}
		return false;
	}

	// HALTS ANIMATIONS DRAWING
	// STOPS DRAWING ANY FURTHER BY THE UNDERLYING ANIMATION DRAWABLE AND NOT
	// THE VIEW ITSELF
	public static void stopFrameAnimations(ImageView... images) {
		AnimationDrawable mAnimation;
		// There is no try/catch here, unlike startFrameAnimations. A background that is not an
		// AnimationDrawable throws to the caller.
		for (int i = 0; i < images.length; i++) {
			mAnimation = (AnimationDrawable) images[i].getBackground();
			images[i].post(new FrameAnimationStopper(mAnimation));
		}		
	}

	// ENDLESS ROTATION ANIMATIONS AT FOUR DIFFERENT SPEEDS
	public static void startRotationAnimations(RelativeLayout view) {
		// Each rotation pivots on the view's centre. The linear interpolator keeps the speed
		// steady across repeats, and the durations of 1000 to 4000 ms give one turn per second
		// down to one turn per four seconds.
		RotateAnimation anim = new RotateAnimation(0.0f, 359.99f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(1000l);
		anim.setRepeatCount(Animation.INFINITE);

		RotateAnimation anim1 = new RotateAnimation(0.0f, 359.99f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim1.setInterpolator(new LinearInterpolator());
		anim1.setDuration(2000l);
		anim1.setRepeatCount(Animation.INFINITE);

		RotateAnimation anim2 = new RotateAnimation(0.0f, 359.99f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim2.setInterpolator(new LinearInterpolator());
		anim2.setDuration(3000l);
		anim2.setRepeatCount(Animation.INFINITE);

		RotateAnimation anim3 = new RotateAnimation(0.0f, 359.99f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim3.setInterpolator(new LinearInterpolator());
		anim3.setDuration(4000l);
		anim3.setRepeatCount(Animation.INFINITE);

		// The layout must contain all four rot_anim ids; if one is missing, findViewById returns
		// null and startAnimation throws NullPointerException.
		view.findViewById(R.id.rot_anim1).startAnimation(anim);
		view.findViewById(R.id.rot_anim2).startAnimation(anim1);
		view.findViewById(R.id.rot_anim3).startAnimation(anim2);
		view.findViewById(R.id.rot_anim4).startAnimation(anim3);
	}
}
