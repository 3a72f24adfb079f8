// Stand-in for PhotoPicker (me.iwf.photopicker.PhotoPickerActivity, the app's modified fork): lists the
// device's images (MediaStore) to tick, up to "balance_amount" more than the "ORIGINAL_PHOTOS" passed
// in, and offers taking a photo, recording a video and picking a video.
// Answers by "come_from":
//  - "from_people_moments_publish" (startActivityForResult): the ticked paths as "SELECTED_PHOTOS";
//    the camera/video actions post "take_photo" / "take_video" / "local_video" and close the picker.
//  - "from_people_moments_home" (startActivity): posts the ticked paths with tag "local_album"; the
//    actions post "take_photo_from_people_moments_home" / "take_video_from_people_home" /
//    "local_video_from_people_home". The picker stays under a capture until "finish_photopicker".
// A video cannot be mixed with images: with "is_exist_video" the video actions are hidden.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvalin.dongxingport.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {

    private static final String EXTRA_BALANCE_AMOUNT = "balance_amount";
    private static final String EXTRA_COME_FROM = "come_from";
    private static final String EXTRA_IS_EXIST_VIDEO = "is_exist_video";
    private static final String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";
    private static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private static final String FROM_HOME = "from_people_moments_home";

    private final ArrayList<String> photos = new ArrayList<>();
    private ListView listView;
    private boolean fromHome;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photopicker_activity);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        fromHome = FROM_HOME.equals(intent.getStringExtra(EXTRA_COME_FROM));
        ArrayList<String> originals = intent.getStringArrayListExtra(EXTRA_ORIGINAL_PHOTOS);
        if (originals == null) {
            originals = new ArrayList<>();
        }
        maxCount = intent.getIntExtra(EXTRA_BALANCE_AMOUNT, 9) + originals.size();

        // the ones already chosen come first, then the device's images, newest first
        photos.addAll(originals);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && !photos.contains(path)) {
                    photos.add(path);
                }
            }
            cursor.close();
        }

        listView = (ListView) findViewById(R.id.photopicker_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Rows show each image's file path as text, whereas the library's picker shows a grid of
        // image thumbnails.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, photos));
        for (int i = 0; i < originals.size(); i++) {
            listView.setItemChecked(i, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxCount) {
                    listView.setItemChecked(position, false); // no more than the balance
                }
            }
        });

        if (intent.getBooleanExtra(EXTRA_IS_EXIST_VIDEO, false)) {
            findViewById(R.id.photopicker_take_video).setVisibility(View.GONE);
            findViewById(R.id.photopicker_local_video).setVisibility(View.GONE);
        }
        findViewById(R.id.photopicker_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action(fromHome ? "take_photo_from_people_moments_home" : "take_photo");
            }
        });
        findViewById(R.id.photopicker_take_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action(fromHome ? "take_video_from_people_home" : "take_video");
            }
        });
        findViewById(R.id.photopicker_local_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("", fromHome ? "local_video_from_people_home" : "local_video");
                finish();
            }
        });
        findViewById(R.id.photopicker_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    private void action(String tag) {
        EventBus.getDefault().post("", tag);
        if (!fromHome) {
            finish();
        }
    }

    private void done() {
        ArrayList<String> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < photos.size(); i++) {
            if (checked.get(i)) {
                selected.add(photos.get(i));
            }
        }
        if (fromHome) {
            EventBus.getDefault().post(selected, "local_album");
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected));
        }
        finish();
    }

    @Subscriber(tag = "finish_photopicker")
    public void finishPicker(Object o) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
