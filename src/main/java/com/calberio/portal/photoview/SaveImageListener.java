/*
 * Handles a tap in the save dialog. It closes the dialog, returns on cancel, and copies the URL's
 * cached image file into the download directory as a .jpg. It then asks the media scanner to index
 * that copy, and either shows a success toast or opens the add-note screen with the cached path.
 * Any IOException in the copy steps shows a failure toast instead.
 */
package com.calberio.portal.photoview;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.message.AddNewActivity;
import com.model.ApiClient;
import com.model.StorageUtils;
import com.utils.CommonUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

class SaveImageListener implements AdapterView.OnItemClickListener {
    final PhotoViewer viewer;
        /**
         * The same option array the dialog shows, used only to find the cancel row by its index.
         */
        private final String[] contents;
        /**
         * URL whose cached file, looked up through ImageLoaderUtils, is the source of every copy.
         */
        private final String url;

        SaveImageListener(PhotoViewer viewer,  String[] contents,String url) {
            this.viewer = viewer;
            this.contents = contents;
            this.url = url;
        }

        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            viewer.bottomDialog.dismiss();
            if (position == (contents.length - 1)) {//最后一个一定是“取消”
                return;
            }
            String path = ImageLoaderUtils.getCachedFilePath(url);
            System.out.println("===url "+url);
            System.out.println("===path "+path);
            File file = new File(path);
            //从缓存中复制 到图片文件夹
            try {
                // The target is the cache file's name with .jpg appended, in the download
                // directory; for example, a cache file named 1234 becomes 1234.jpg there.
                File dir = new File(StorageUtils.getDownloadDir(viewer.context) + "/" + file.getName()+".jpg");
                CommonUtils.copyFile(file, dir);//复制文件。
                // From Android 10, a second copy is written through MediaStore into
                // Pictures/Calberio. The display name uses the current time in milliseconds, so every
                // save adds a new entry.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DESCRIPTION, "This is an image");
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.Media.TITLE, "Image.jpg");
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Calberio");
                    Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver resolver = viewer.context.getContentResolver();
                    Uri insertUri = resolver.insert(external, values);
                    // The MediaStore copy reads the file just written to the download directory,
                    // not the cache file.
                    BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(dir));
                    OutputStream os = null;
                    try {
                        // If insert returns null or no stream opens, nothing is written but the
                        // flow still continues to the success toast.
                        if (insertUri != null) {
                            os = resolver.openOutputStream(insertUri);
                        }
                        if (os != null) {
                            byte[] buffer = new byte[4096];
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                os.write(buffer, 0, len);
                            }
                            os.flush();
                        }
                    } finally {
                        // Both streams are closed even if the copy loop throws, and the exception
                        // still reaches the outer catch and its failure toast.
                        if (os != null) {
                            os.close();
                        }
                        inputStream.close();
                    }
                }
                //发送广播，通知刷新图库的显示
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scan request points at the download directory copy, not at the MediaStore
                // entry.
                Uri uri = Uri.fromFile(dir);
                intent.setData(uri);
                viewer.context.sendBroadcast(intent);
                // Mirrors the option list in showSaveDialog: when the user type is not 1, position
                // 1 is add-diary; otherwise position 0 is the only choice that gets past the
                // cancel check.
                if (ApiClient.getInstance(viewer.context).getUserType() != 1) {
                    if(position == 1){//新增笔记
                        Intent addNoteIntent = new Intent(viewer.context, AddNewActivity.class);
                        addNoteIntent.putExtra("hasImg", true);
                        // The note screen receives the cache path, not the copied file.
                        addNoteIntent.putExtra("imgPath",path);
                        viewer.context.startActivity(addNoteIntent);
                    }else{//保存到图库
                        Toast.makeText(viewer.context, viewer.context.getString(R.string.img_save_success),Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(viewer.context, viewer.context.getString(R.string.img_save_success),Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                Toast.makeText(viewer.context, viewer.context.getString(R.string.img_save_fail),Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }
    }
