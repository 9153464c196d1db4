/*
 * Edits the photo set of the listing identified by the "sku" extra, shown as a grid backed by the
 * images list. Padding entries from Image.dummy() keep the grid at least 4 entries long, and a
 * trailing free slot is added while fewer than 10 local photos exist. Tapping a slot stores its
 * index in clickedPosition and opens a camera or gallery chooser; the result is written into that
 * slot when it arrives in onActivityResult. Removed server photos collect in removedImages. Saving
 * either hands both lists to UploadAndRemovePhotosHelper and finishes with result 999, or returns
 * to MainActivity when nothing changed. The lists, the camera path and the chosen slot survive
 * recreation through the saved instance state.
 */
package com.zenbetra.android.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.creation.Image;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.adapter.PhotoAddGridAdapter;
import com.zenbetra.android.ui.fragment.dialog.MediaChooserDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.RemovePhotoDialogFragment;
import com.zenbetra.android.ui.misc.UploadAndRemovePhotosHelper;
import com.zenbetra.android.ui.util.ImagePicker;
import com.zenbetra.android.ui.view.ExpandableHeightGridView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class EditPhotoActivity extends BaseActionBarActivity2 implements PhotoAddGridAdapter.PhotoActionListener,
        RemovePhotoDialogFragment.RemovePhotoListener, MediaChooserDialogFragment.MediaChooserListener {

    /**
     * Assigned by EditPhotoActivity$$ViewInjector.inject.
     */
    @InjectView(R.id.grid_gallery)
    ExpandableHeightGridView expandableHeightGridView;

    @InjectView(R.id.continue_to_contact_details_text)
    TextView nextPageButtonText;

    @InjectView(R.id.continue_to_contact_details_button)
    View nextPageButton;

    @InjectView(R.id.scrollview)
    ScrollView scrollView;

    private PhotoAddGridAdapter photoAdapter;
    /**
     * Backing list for the grid adapter. Entries whose uri is non-empty count as photos; entries
     * with an empty uri act as free slots.
     */
    private List<Image> images = new ArrayList<>();
    /**
     * Copies of server photos (not local) that the user took out, keeping their uri and id so the
     * upload helper can act on them.
     */
    private List<Image> removedImages = new ArrayList<>();
    /**
     * File the camera app writes into. It is set by createImageFile and read back when the camera
     * result arrives, so it is saved in state in case the activity is recreated meanwhile.
     */
    private String cameraPhotoPath;
    /**
     * Slot chosen in showPhotoChooser; camera and gallery results are written starting at this
     * index.
     */
    private int clickedPosition;
    private String sku;
    /**
     * Set once the user picks Not now in the minimum-photos dialog; after that, drawer navigation
     * goes through without the dialog.
     */
    private boolean notNowClicked;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_edit_photo);

        Tracker.trackScreen(getScreenName());

        // The launching intent must carry extras, since sku and imageList are read from them
        // without a null check.
        Bundle bundle = getIntent().getExtras();
        this.sku = bundle.getString("sku");
        ArrayList<Image> temp = bundle.getParcelableArrayList("imageList");

        // Saved state wins over the intent list. If the saved imageList is null, temp becomes null
        // and images keeps its empty default rather than the intent list.
        if (savedInstance != null) {
            temp = savedInstance.getParcelableArrayList("imageList");

            ArrayList<Image> removedImages = savedInstance.getParcelableArrayList("removedImageList");
            if (removedImages != null) {
                this.removedImages = removedImages;
            }

            cameraPhotoPath = savedInstance.getString("cameraPhotoPath", "");
            clickedPosition = savedInstance.getInt("clickedPosition", 0);
        }

        if (temp != null) {
            this.images = temp;
        }

        // Pads to four slots; for example, two photos from the intent get two dummies appended.
        if (images.size() < 4) {
            while (images.size() < 4) {
                images.add(Image.dummy());
            }
        }

        // With 4 to 9 entries, a dummy is appended unless the last entry already is one. For
        // example, 4 real photos become 5 entries, while 2 photos plus 2 dummies stay at 4. With
        // 10 or more entries nothing is appended.
        if (images.size() >= 4 && images.size() < 10) {
            boolean isDummy = images.get(images.size() - 1).isDummy();
            if (!isDummy) {
                images.add(Image.dummy());
            }
        }

        expandableHeightGridView.expand();
        photoAdapter = new PhotoAddGridAdapter(this, images);
        expandableHeightGridView.setAdapter(photoAdapter);
        photoAdapter.setListener(this);

        // Sets the button from the initial photo count.
        updateNextButton();

        setTitle(getString(R.string.STRING_ADD_PICTURES));
    }

    @Override
    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);

        // Request code 288 is the camera request started in onChooserOption. The file is decoded
        // only to check that it holds a readable image, and the bitmap is recycled at once. On
        // failure the method returns early, skipping the button update and the scroll.
        if (requestCode == 288 && resultCode == RESULT_OK) {
            Bitmap compressedBitmap = BitmapFactory.decodeFile(cameraPhotoPath);

            if (compressedBitmap == null) {
                showRequestFailed();
                return;
            } else {
                compressedBitmap.recycle();
            }

            assignPhoto(clickedPosition, cameraPhotoPath);

            if (photoAdapter != null) {
                photoAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 9878 && resultCode == RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(intentData);
            if (paths != null && !paths.isEmpty()) {
                // Drops picked paths already present in images, so the same file is not added
                // twice; removing through the iterator keeps the iteration valid.
                ListIterator listIterator = paths.listIterator();
                if (images != null) {
                    while (listIterator.hasNext()) {
                        String tempPath = (String) listIterator.next();
                        for (Image image : images) {
                            if (image.getUri().equals(tempPath)) {
                                listIterator.remove();
                            }
                        }
                    }
                }
                // Every picked path may have been a duplicate, leaving nothing to add.
                if (!paths.isEmpty()) {
                    addPickedPhotos(paths);
                }
            }
        }

        // Also runs for cancelled or unmatched results.
        updateNextButton();

        scrollToLast();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1254 matches the request made in requestStoragePermission; the gallery opens only if the
        // read permission was granted.
        if (requestCode == 1254) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImagePicker.openGallery(this);
            } else {
                showPermissionDialog(getString(R.string.STRING_READ_PERM_REQ_ACCESS));
            }
        }
    }

    private void showPermissionDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setTitle(getString(R.string.STRING_PERMISSION))
                .setNeutralButton(R.string.STRING_DIALOG_OK_LABEL, (dialog, id) -> {

                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showRequestFailed() {
        Toast.makeText(this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_LONG).show();
    }

    /**
     * Fills the slot and marks it local, then decides on a trailing free slot. For example, with 4
     * server photos plus a dummy (5 entries), filling slot 4 gives localCount 1, so a dummy is
     * appended (6 entries). With 4 or fewer entries, or 10 or more local photos, a dummy is
     * appended only if no empty uri remains. A position out of range changes nothing.
     */
    private void assignPhoto(int position, String path) {
        if (images.size() > position) {
            images.get(position).setUri(path);
            images.get(position).setAsLocal();

            int localCount = countLocalPhotos();

            if (images.size() > 4 && localCount < 10) {
                images.add(Image.dummy());
            } else {

                boolean isThereEmpty = false;
                for (Image temp : images) {
                    String uri = temp.getUri();

                    if (uri.isEmpty()) {
                        isThereEmpty = true;
                    }
                }

                if (!isThereEmpty) {
                    images.add(Image.dummy());
                }
            }
        }
    }

    @Override
    public boolean onDrawerItemClick(View view, int position, com.mikepenz.materialdrawer.model.interfaces.IDrawerItem drawerItem) {
        // hasExtraPhotos counts entries, dummies included, so 4 or fewer entries block navigation
        // until Not now is chosen. The method always returns false.
        if (!hasExtraPhotos() && !notNowClicked) {
            showMinPhotosDialog(view, position, drawerItem);
        } else {
            super.onDrawerItemClick(view, position, drawerItem);
        }

        return false;
    }

    private void showMinPhotosDialog(View view, int position, com.mikepenz.materialdrawer.model.interfaces.IDrawerItem drawerItem) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.text_view_item, null);
        TextView text = (TextView) dialogView.findViewById(R.id.text_view);
        text.setText(getString(R.string.STRING_UPLOAD_AT_LEAST_4_PHOTO));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setTitle(R.string.STRING_INFO);
        // Setting the flag before calling again makes the second onDrawerItemClick pass through to
        // the superclass.
        builder.setNegativeButton(R.string.STRING_NOT_NOW, (dialog, which) -> {
            notNowClicked = true;
            onDrawerItemClick(view, position, drawerItem);
        });
        builder.setPositiveButton(R.string.STRING_ADD_PICTURE_PROGRESS, (dialog, which) -> {
            dialog.dismiss();
        });
        builder.create().show();
    }

    /**
     * The list must be mutable and non-empty, because the first path is removed from it for
     * clickedPosition. Remaining paths fill empty-uri slots in order, then are appended as new
     * local entries. For example, with [A,B,C,D,empty], clickedPosition 4 and picks [p1,p2,p3]: p1
     * fills slot 4, p2 and p3 are appended, and a trailing dummy follows, giving 8 entries.
     */
    private void addPickedPhotos(List<String> data) {
        if (images.size() > clickedPosition) {
            String firstPath = data.remove(0);
            images.get(clickedPosition).setUri(firstPath);
            images.get(clickedPosition).setAsLocal();
        }

        int localPhotoCount = countLocalPhotos();

        if (!data.isEmpty()) {
            for (String picturePath : data) {
                // The cap uses the count taken before the loop plus the entries appended within
                // it.
                if (localPhotoCount >= 10) {
                    break;
                }

                boolean hasAdded = false;

                for (Image temp : images) {
                    String uri = temp.getUri();
                    if (!uri.isEmpty()) {
                        continue;
                    }

                    temp.setUri(picturePath);
                    temp.setAsLocal();
                    hasAdded = true;
                    break;
                }

                if (!hasAdded) {
                    images.add(new Image(picturePath, true));
                    localPhotoCount++;
                }
            }
        }

        boolean isThereEmpty = false;
        // Recount after the loop, then append a free slot only while under 10 local photos and
        // none is empty.
        localPhotoCount = countLocalPhotos();

        for (Image temp : images) {
            String uri = temp.getUri();
            if (uri.isEmpty()) {
                isThereEmpty = true;
                break;
            }
        }

        if (localPhotoCount < 10 && !isThereEmpty) {
            images.add(Image.dummy());
        }

        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    private void scrollToLast() {
        // Posted so it runs after the grid has laid out the new data. It scrolls both the grid and
        // the outer ScrollView to the bottom.
        expandableHeightGridView.post(() -> {
            int pos = expandableHeightGridView.getLastVisiblePosition();

            expandableHeightGridView.setSelection(pos);
            expandableHeightGridView.smoothScrollToPosition(pos);
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        });
    }

    @OnClick(R.id.continue_to_contact_details_button)
    void saveChanges() {
        // Clicks reach here only when countRemaining is 0, since updateNextButton disables the
        // button otherwise. With no local photos and no removals, it goes to MainActivity without
        // uploading.
        if (images.size() >= 4) {
            if (countLocalPhotos() <= 0 && removedImages.isEmpty()) {
                openMainActivity();
            } else {
                uploadAndFinish();
            }
        }
    }

    /**
     * A slot cleared by onPhotoClicked is marked local but has an empty uri, so it is not counted.
     */
    private int countLocalPhotos() {
        int result = 0;
        for (Image temp : images) {
            if (temp.isLocal()) {
                String uri = temp.getUri();
                if (!uri.isEmpty()) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * For example, 3 filled entries give "1 " followed by the remaining-pictures text, with the
     * button disabled.
     */
    private void updateNextButton() {
        int remainingPhotos = countRemaining();
        if (remainingPhotos > 0) {
            nextPageButton.setEnabled(false);
            String text = remainingPhotos + " " + getString(R.string.STRING_PICTURES_REMAINING);
            nextPageButtonText.setText(text);
        } else {
            nextPageButton.setEnabled(true);
            nextPageButtonText.setText(getString(R.string.STRING_SAVE_LABEL));
        }
    }

    /**
     * Counts server and local photos alike and clamps at zero; for example, 6 photos give 4 - 6 =
     * -2, returned as 0.
     */
    private int countRemaining() {
        int photosLeftToUpload = 0;

        for (Image image : images) {
            String uri = image.getUri();
            if (!uri.isEmpty()) {
                photosLeftToUpload++;
            }
        }

        return 4 - photosLeftToUpload > 0 ? 4 - photosLeftToUpload : 0;
    }

    private void uploadAndFinish() {
        Image.deleteAllLowQualityFiles(this);

        // Without a sku nothing is uploaded, but the result is still set and the activity still
        // finishes.
        if (sku != null) {
            UploadAndRemovePhotosHelper uploadImageHelper = new UploadAndRemovePhotosHelper(this, images, removedImages, sku);
            uploadImageHelper.uploadPendingImages();
        }

        setResult(999);
        finish();
    }

    private void openMainActivity() {
        Bundle bundle = new Bundle();
        Intent myIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and closes the
        // activities above it.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        myIntent.putExtras(bundle);
        startActivity(myIntent);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstance) {
        super.onSaveInstanceState(savedInstance);
        // putParcelableArrayList needs an ArrayList, while the fields are declared as List.
        savedInstance.putParcelableArrayList("removedImageList", new ArrayList<>(removedImages));
        savedInstance.putParcelableArrayList("imageList", new ArrayList<>(images));
        savedInstance.putString("cameraPhotoPath", cameraPhotoPath);
        savedInstance.putInt("clickedPosition", clickedPosition);
    }

    @Override
    public void onBackPressed() {
        // Leaving is allowed only with more than 4 entries; otherwise a dialog offers the choice
        // instead.
        if (hasExtraPhotos()) {
            super.onBackPressed();
        } else {
            RemovePhotoDialogFragment fragment = RemovePhotoDialogFragment.newInstance();
            fragment.show(getSupportFragmentManager(), "removePhotoChooser");
        }
    }

    private boolean hasExtraPhotos() {
        return images.size() > 4;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar arrow goes through onBackPressed, so the same check applies.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onChooserOption(String tag, int mode) {
        if (tag.equals("mediaChooser")) {
            // Mode 0 is the camera and mode 1 the gallery. Other tags or modes do nothing, as does
            // a missing camera app or a failed file creation.
            if (mode == 0) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = createImageFile();
                    // createImageFile has already stored cameraPhotoPath, which the result handler
                    // reads.
                    if (photoFile != null) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                        startActivityForResult(takePictureIntent,
                                288);
                    }
                }
            } else if (mode == 1) {
                requestStoragePermission();
            }
        }
    }

    private void requestStoragePermission() {
        // Below JELLY_BEAN no request is made, so the gallery path never opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    1254);
        }
    }

    private File createImageFile() {
        // The US locale keeps the timestamp in ASCII digits whatever the device locale.
        // createTempFile adds a generated part before ".jpg". On IOException the error is logged,
        // null is returned and cameraPhotoPath becomes null.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(null);
        File image = null;
        try {
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException ex) {
            timber.log.Timber.e(ex, ex.getMessage());
        }

        cameraPhotoPath = image != null ? image.getAbsolutePath() : null;
        return image;
    }

    @Override
    public void onPhotoClicked(int position) {
        // Despite its name, this removes the photo at position. A server photo is recorded as a
        // copy with its uri and id, while a local one is simply dropped.
        if (!images.get(position).isLocal()) {
            Image ref = images.get(position);
            Image image = new Image(ref.getUri(), false);
            image.setId(ref.getId());
            removedImages.add(image);
        }

        // Above 4 items the entry is deleted. For example, removing A from [A,B,C,D,empty] leaves
        // 4 entries that still include an empty slot, so nothing is appended.
        if (photoAdapter != null && photoAdapter.getCount() > 4) {
            images.remove(position);

            int localCount = countLocalPhotos();

            // Add an empty slot again if none is left
            boolean isLast;
            // Removal can leave no empty slot at 9 local photos, since at the cap of 10 none was
            // appended, or when fewer than 10 entries remain, such as a grid of server photos.
            if (localCount == 9 || images.size() < 10) {

                isLast = true;
                for (Image temp : images) {
                    String uri = temp.getUri();
                    if (uri.isEmpty()) {
                        isLast = false;
                    }
                }

                if (isLast) {
                    images.add(Image.dummy());
                }
            }

        } else {
            // At 4 items the entry is cleared in place so the grid keeps four slots. The button
            // then drops to disabled through countRemaining.
            Image image = images.get(position);
            image.setUri("");
            image.setAsLocal();
        }

        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }

        updateNextButton();
    }

    @Override
    public void onPhotoRemoved(int position) {
        // Opens the media chooser for the slot at position.
        showPhotoChooser(position);
    }

    private void showPhotoChooser(int position) {
        // Stored before the dialog appears so the camera or gallery result knows which slot to
        // fill.
        clickedPosition = position;

        MediaChooserDialogFragment dialogFragment = MediaChooserDialogFragment.newInstance("mediaChooser");
        dialogFragment.setListener(this);
        dialogFragment.show(getSupportFragmentManager(), "mediaChooser");
    }

    @Override
    public String getScreenName() {
        // Reported to Tracker in onCreate.
        return ScreenName.EDIT_PHOTO.name;
    }

    @Override
    public void finishActivity() {
        // Ends the activity with no result set and no upload.
        finish();
    }
}
