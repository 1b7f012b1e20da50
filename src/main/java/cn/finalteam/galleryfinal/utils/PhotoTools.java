/*
 * Loads every external image from MediaStore and groups it into album folders for the gallery
 * picker. Rows come back newest first by DATE_TAKEN. Each kept image goes into a synthetic "all
 * photos" folder at index 0 (id 0) and into one folder per bucket, added in the order buckets are
 * first seen. Images on the configured filter list, and missing or empty files, are skipped.
 * Images whose path is on the configured selected list are appended to the caller's selectedMedia,
 * and that selected list is then cleared.
 */
package cn.finalteam.galleryfinal.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.finalteam.galleryfinal.R;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoFolderInfo;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoTools {
	/**
	 * method to load album.
	 *
	 * @param context       current context.
	 * @param selectedMedia selected media list.
	 */
	public static List<PhotoFolderInfo> getAllPhotoFolder(Context context, List<PhotoInfo> selectedMedia) {
        // Filled only at the end with a copy of albums, so callers get a list holding the same
        // folder objects.
        List<PhotoFolderInfo> loadResult = new ArrayList<>();
        // Index 4 is DATE_TAKEN, which the query below uses as its sort key.
        final String[] STORE_IMAGES = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.DATA,
        };

        List<PhotoFolderInfo> albums = new ArrayList<>();

        // Keyed by bucket id so each bucket gets exactly one folder, while albums keeps the order
        // in which buckets first appear.
        HashMap<Integer, PhotoFolderInfo> folderMap = new HashMap<>();

        int columnBucketName;
        int columnBucketId;
        PhotoFolderInfo folderInfo;
        PhotoInfo imageInfo;

        Cursor cursor = null;
        // Added before the query, so it is always first in the result and is still returned,
        // possibly empty, when the query fails.
        PhotoFolderInfo allAlbumFolder = new PhotoFolderInfo();
        allAlbumFolder.setFolderId(0);
        allAlbumFolder.setFolderName(context.getResources().getString(R.string.all_photo));
        allAlbumFolder.setPhotoList(new ArrayList<PhotoInfo>());
        albums.add(0, allAlbumFolder);

        //取出经过预览选择过的图片
        List<String> choosedPathList = GalleryFinal.getFunctionConfig().getSelectedList();

        //取出配置对象需要被加入到黑名单的图片

        List<String> excludeList = GalleryFinal.getFunctionConfig().getFilterList();

        try {
            // An empty selection with no arguments matches every row; sorting DATE_TAKEN DESC
            // makes the first kept image in any folder the newest one.
            cursor = MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  STORE_IMAGES, "", null, STORE_IMAGES[4] + " DESC");
            if (cursor != null) {
                columnBucketName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                columnBucketId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                while (cursor.moveToNext()) {
                    int column_id = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    String imagePath = cursor.getString(column_id);
                    File file = new File(imagePath);

                    //取出配置了黑名单过滤的图片
                    if(null != excludeList && excludeList.contains(imagePath)){
                        continue;
                    }

                    // A file that no longer exists or has zero length is left out of every folder
                    // and out of selectedMedia.
                    if(!file.exists() || file.length() <= 0){
                        continue;
                    }

                    String bucketName = cursor.getString(columnBucketName);
                    imageInfo = new PhotoInfo();
                    imageInfo.setPhotoId(mediaId);
                    imageInfo.setPhotoPath(imagePath);

                    // Set once from the first kept row, which is the newest kept image because of
                    // the sort order.
                    if (allAlbumFolder.getCoverPhoto() == null) {
                        allAlbumFolder.setCoverPhoto(imageInfo);
                    }

                    allAlbumFolder.getPhotoList().add(imageInfo);
                    // Example: kept rows in buckets A, B, A give albums [all photos (3), A (2), B
                    // (1)], and A's cover is its first row.
                    folderInfo = folderMap.get(cursor.getInt(columnBucketId));
                    if (folderInfo == null) {
                        folderInfo = new PhotoFolderInfo();
                        folderInfo.setPhotoList(new ArrayList<PhotoInfo>());
                        folderInfo.setFolderId(cursor.getInt(columnBucketId));
                        folderInfo.setFolderName(bucketName);
                        folderInfo.setCoverPhoto(imageInfo);
                        folderMap.put(cursor.getInt(columnBucketId), folderInfo);
                        albums.add(folderInfo);
                    }
                    folderInfo.getPhotoList().add(imageInfo);

                    //预览选择过的图列表
                    if (choosedPathList != null && choosedPathList.size() > 0 && choosedPathList.contains(imagePath)) {
                        selectedMedia.add(imageInfo);
                    }
                }
            }
        } catch (Exception e) {
        	ILogger.e(e);
        } finally {
            // Closed on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }

        loadResult.addAll(albums);

		//clear the select image.
		if (choosedPathList != null) {
			// Cleared only after the loop has finished matching against it.
			choosedPathList.clear();
		}

        return loadResult;
	}
}
