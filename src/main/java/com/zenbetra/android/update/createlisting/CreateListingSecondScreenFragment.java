/*
 * Manages the grid of photo slots for a listing: it keeps at least four slots, counts filled slots
 * toward a four-photo minimum that enables the continue button, and adds an empty slot while there
 * are fewer than ten local photos. Tapping a slot opens a chooser dialog that leads to the camera
 * or the gallery, each behind a storage permission request. onActivityResult writes the chosen
 * paths into the list at clickedPosition or into empty slots. It then sets a flag so that onResume
 * updates the button and scrolls to the end. Server images the user removes are kept in
 * removedImages, and the host receives both lists through ImageListCallback when the user
 * continues.
 */
package com.zenbetra.android.update.createlisting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.creation.Image;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.events.FillAttributeScoreEvent;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.activity.BaseActionBarActivity;
import com.zenbetra.android.ui.adapter.PhotoAddGridAdapter;
import com.zenbetra.android.ui.fragment.BaseFragment;
import com.zenbetra.android.ui.fragment.dialog.MediaChooserDialogFragment;
import com.zenbetra.android.ui.util.PhotoPickerHelper;
import com.zenbetra.android.ui.view.ExpandableHeightGridView;
import com.zenbetra.android.update.data.createlisting.CreateListingStage;
import com.zhihu.matisse.Matisse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class CreateListingSecondScreenFragment extends BaseFragment implements
        PhotoAddGridAdapter.PhotoActionListener, MediaChooserDialogFragment.ItemSelectedListener {
    public static final ScreenName screenName = ScreenName.ADD_PHOTO;

    /**
     * Slot list shown by the grid adapter; an empty URI marks a free slot, and every change here
     * is followed by notifyDataSetChanged so the grid matches the list.
     */
    private ArrayList<Image> images;
    /**
     * Non-local images the user removed, kept with their id and URI so the host can handle them on
     * submit.
     */
    private ArrayList<Image> removedImages = new ArrayList<>();

    private PhotoAddGridAdapter adapter;
    private ImageListCallback listener;

    /**
     * Slot chosen when the chooser opened; the camera and gallery results read it later, so it is
     * also saved in instance state.
     */
    private int clickedPosition;
    /**
     * Absolute path of the file the camera writes to, set by createImageFile before the camera
     * starts and saved so it survives recreation of the fragment.
     */
    private String cameraPhotoPath = "";

    @InjectView(R.id.grid_gallery)
    ExpandableHeightGridView expandableHeightGridView;
    @InjectView(R.id.continue_to_contact_details_button)
    View nextPageButton;
    @InjectView(R.id.continue_to_contact_details_text)
    TextView nextPageButtonText;
    @InjectView(R.id.scrollview)
    ScrollView scrollView;

    /**
     * Set when a camera or gallery result arrives and cleared in onResume, which then updates the
     * button and scrolls to the bottom.
     */
    private boolean pickPhotoActionResult;

    public static CreateListingSecondScreenFragment newInstance(ArrayList<Image> stringArrayList) {
        Bundle data = new Bundle();
        // The "imageList" key is also read by onCreate and written by onSaveInstanceState.
        data.putParcelableArrayList("imageList", stringArrayList);
        return newInstance(data);
    }

    private static CreateListingSecondScreenFragment newInstance(Bundle data) {
        CreateListingSecondScreenFragment fragment = new CreateListingSecondScreenFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        images = getArguments().getParcelableArrayList("imageList");

        // Saved state takes precedence over the arguments, so edits made before recreation are not
        // lost.
        if (savedInstanceState != null) {
            images = savedInstanceState.getParcelableArrayList("imageList");
            clickedPosition = savedInstanceState.getInt("clickedPosition");
            cameraPhotoPath = savedInstanceState.getString("cameraPhotoPath");
            pickPhotoActionResult = savedInstanceState.getBoolean("pickPhotoActionResult", false);
            ArrayList<Image> removedImages = savedInstanceState.getParcelableArrayList("removedImages");
            if (removedImages != null) {
                this.removedImages = removedImages;
            }

        } else if (images == null || images.isEmpty()) {
            fillDummyImages();

        } else {
            // When the arguments hold photos and the last one is filled, an empty slot is appended
            // while there are fewer than ten entries; for example, two filled images become three
            // entries here and four after the padding below.
            if (!images.get(images.size() - 1).getUri().isEmpty() && images.size() < 10) {
                images.add(new Image("", true));
            }
        }

        if (images != null) {
            // Pads the list to four slots, matching the four-photo minimum counted by
            // getRemainingCount.
            while (images.size() < 4) {
                images.add(new Image("", true));
            }
        }

        // Registration here is matched by the unregister call in onDestroy, which lets onEvent
        // receive events for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_add_photo, container, false);
        ButterKnife.inject(this, view);

        // Expanding lets the grid show all its rows inside the outer ScrollView, which is why
        // scrollToBottom also scrolls the ScrollView.
        expandableHeightGridView.expand();
        // With no list, no adapter is created, and every later notify call checks for a null
        // adapter.
        if (images != null) {
            adapter = new PhotoAddGridAdapter(getActivity(), images);
            expandableHeightGridView.setAdapter(adapter);
            adapter.setListener(this);
        }

        updateNextButton();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Lets the host refresh its own state each time this screen becomes visible again.
        if (listener != null) {
            listener.refresh();
        }

        // Posted to the grid so the refresh runs on the UI thread after the current layout pass.
        expandableHeightGridView.post(() -> {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        });

        // The result callbacks only set this flag, so the button update and scroll happen here,
        // once the view is resumed.
        if (pickPhotoActionResult) {
            pickPhotoActionResult = false;

            refreshAndScrollToEnd();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the host does not implement ImageListCallback, listener stays null and every callback
        // to it is skipped.
        if (context instanceof ImageListCallback) {
            listener = (ImageListCallback) context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);

        // Detaches this fragment from the adapter so taps on a destroyed view do not reach it.
        if (adapter != null) {
            adapter.setListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: request code 288 is the code openCamera passes to startActivityForResult.
        if ((requestCode == 288)
                    && (resultCode == Activity.RESULT_OK)) {
            BaseActionBarActivity activity = getBaseActivity();
            if (activity == null)
                return;

            Uri uri = Uri.parse(cameraPhotoPath);
            // Decoding the file checks that the camera really wrote an image to cameraPhotoPath; a
            // null bitmap means it did not.
            Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
            if (bitmap == null) {
                showRequestFailed(activity);

            } else {
                // The bitmap is only a check, so it is recycled right away to free its memory.
                bitmap.recycle();
                // Asks the media scanner to index the new file so other apps can see the photo.
                MediaScannerConnection.scanFile(activity,
                        new String[]{uri.getPath()}, null, null);

                setPhotoAt(clickedPosition, cameraPhotoPath);

                if (adapter != null)
                    adapter.notifyDataSetChanged();

                if(listener != null) {
                    listener.onImagesUpdated(images);
                }

                // Defers the button update and scroll to onResume.
                pickPhotoActionResult = true;
            }

        } else if (requestCode == 9878 && resultCode == Activity.RESULT_OK) {
            // Gallery result with request code 9878: Matisse returns the paths of the picked
            // files.
            List<String> photoPaths = Matisse.obtainPathResult(data);
            if (photoPaths != null && !photoPaths.isEmpty()) {

                // Drops picked paths that already appear in a slot, so the same file is not added
                // twice.
                ListIterator<String> iterator = photoPaths.listIterator();
                if (images != null) {
                    while (iterator.hasNext()) {
                        String photo = iterator.next();
                        for (Image image : images) {
                            if (image.getUri().equals(photo)) {
                                iterator.remove();
                            }
                        }
                    }
                }

                if (!photoPaths.isEmpty()) {
                    addPickedPhotos(photoPaths);
                }

                if (listener != null) {
                    listener.onImagesUpdated(images);
                }
            }

            // Set even when no paths came back, so onResume still refreshes the button.
            pickPhotoActionResult = true;
        }

    }

    private void showRequestFailed(Context context) {
        Toast.makeText(context, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_LONG).show();
    }

    private void setPhotoAt(int position, String photoPath) {
        // Ignores positions past the end of the list, such as a clickedPosition restored for a
        // longer list.
        if (images!=null && images.size() > position){
            images.get(position).setUri(photoPath);
            images.get(position).setAsLocal();

            int count = countLocalImages();

            // With more than four slots, a new slot is appended while fewer than ten local photos
            // are set. Otherwise one is appended only when no free slot is left; for example,
            // filling the last of four empty slots gives five slots.
            if (images.size() > 4 && count < 10) {
                images.add(Image.dummy());
            } else {
                boolean hasEmptyUri = false;
                for (Image item : images) {
                    if (item.getUri().isEmpty()) {
                        hasEmptyUri = true;
                    }
                }

                if (!hasEmptyUri) {
                    images.add(Image.dummy());
                }
            }
        }
    }

    private void refreshAndScrollToEnd() {
        updateNextButton();
        scrollToBottom();
    }

    private File createImageFile() throws IOException {
        Context context = getContext();
        if (context == null)
            return null;

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // File.createTempFile adds a unique string between this prefix and ".jpg", so two photos
        // taken in the same second get different files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path so the camera result can be read back
        cameraPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void addPickedPhotos(List<String> photos) {
        if (images == null) return;

        // The first picked photo replaces the slot the user tapped.
        if (images.size() > clickedPosition) {
            String first = photos.remove(0);
            images.get(clickedPosition).setUri(first);
            images.get(clickedPosition).setAsLocal();
        }

        int localImages = countLocalImages();

        // Each remaining photo fills the first free slot, or is appended as a new local image when
        // none is free.
        if (!photos.isEmpty()) {
            for (String photo : photos) {
                // Stops once ten local photos are reached; only appended photos raise the count
                // inside this loop.
                if (localImages >= 10) {
                    break;
                }
                boolean setImageSlot = false;
                for (Image image : images) {
                    if (image.getUri().isEmpty()) {
                        image.setUri(photo);
                        image.setAsLocal();
                        setImageSlot = true;
                        break;
                    }
                }

                if (!setImageSlot) {
                    images.add(new Image(photo, true));
                    localImages++;
                }
            }
        }

        // Recounts after filling, then appends one free slot if fewer than ten local photos are
        // set and no empty slot remains, so the user can still add more.
        int countLocalImages = countLocalImages();

        boolean hasEmptyUri = false;
        for (Image item : images) {
            if (item.getUri().isEmpty()) {
                hasEmptyUri = true;
                break;
            }
        }

        if (countLocalImages < 10 && !hasEmptyUri) {
            images.add(Image.dummy());
        }

        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void showPhotoChooser(int position) {
        // Stored before the dialog opens, because the camera and gallery results rely on it to
        // know which slot to fill.
        clickedPosition = position;

        // Closes any chooser that is already showing, so only one is ever open.
        dismissDialogsByTag(new String[]{"pickerChooser"});
        MediaChooserDialogFragment pickerChooser = MediaChooserDialogFragment.newInstance("mediaChooser");
        pickerChooser.setListener(this);
        pickerChooser.show(getChildFragmentManager(), "pickerChooser");
    }

    @Override
    public void onPhotoClicked(int photoPosition) {
        if (images != null && adapter != null) {
            // Images that are not local came from the server; a copy with the same id and URI is
            // recorded so the host can remove it on submit.
            if (!images.get(photoPosition).isLocal()) {
                Image removedImage = new Image(images.get(photoPosition).getUri(), false);
                removedImage.setId(images.get(photoPosition).getId());
                removedImages.add(removedImage);
            }

            // Above four items the slot is removed. At four or fewer it is cleared in place so the
            // grid keeps its minimum of four slots.
            if (adapter.getCount() > 4) {
                images.remove(photoPosition);
                int countLocalImages = countLocalImages();

                // Removing a photo at the ten-photo limit leaves nine, so a free slot is added
                // back if none exists.
                if (countLocalImages == 9) {
                    boolean hasEmptyUri = false;
                    for (Image item : images) {
                        if (item.getUri().isEmpty()) {
                            hasEmptyUri = true;
                            break;
                        }
                    }

                    if (!hasEmptyUri) {
                        images.add(Image.dummy());
                    }
                }

            } else {
                Image image = images.get(photoPosition);
                image.setUri("");
                image.setAsLocal();
            }

            adapter.notifyDataSetChanged();
            updateNextButton();

            if (listener != null) {
                listener.onImagesUpdated(images);
            }
        }
    }

    @Override
    public void onPhotoRemoved(int photoPosition) {
        showPhotoChooser(photoPosition);
    }

    public interface ImageListCallback {
        void refresh();

        void onImagesUpdated(ArrayList<Image> images);

        void onSubmitImages(ArrayList<Image> removedImages, ArrayList<Image> images);
    }

    private void scrollToBottom() {
        expandableHeightGridView.post(() -> {
            if (expandableHeightGridView != null) {
                int lastVisiblePosition = expandableHeightGridView.getLastVisiblePosition();
                expandableHeightGridView.setSelection(lastVisiblePosition);
                expandableHeightGridView.smoothScrollToPosition(lastVisiblePosition);
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @OnClick(R.id.continue_to_contact_details_button)
    void onBottomButtonClicked() {
        Tracker.trackAddPhotoContinueClicked();

        // Hands the host both the removed server images and the current slots; without a listener
        // the click has no effect beyond tracking.
        if (listener != null) {
            listener.onSubmitImages(removedImages, images);
        }
    }

    @Override
    public void onDialogItemSelected(String tag, int position) {
        // Only answers the dialog created in showPhotoChooser with the "mediaChooser" tag;
        // position 0 is the camera and position 1 the gallery.
        if (tag.equals("mediaChooser")) {
            if (position == 0) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // The camera needs write access to save into the public DCIM folder. If the
                    // permission is missing, a rationale dialog or a request comes first, and
                    // onRequestPermissionsResult opens the camera once it is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                            && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showPermissionDialog(getString(R.string.STRING_WRITE_PERM_REQ_ACCESS));
                        } else {
                            requestWriteStoragePermission();
                        }
                    } else {
                        openCamera();
                    }
                }
            } else if (position == 1) {
                // The gallery always goes through a read permission request; the grant is handled
                // in onRequestPermissionsResult, which opens the gallery.
                requestReadStoragePermission();
            }
        }
    }

    private void requestReadStoragePermission() {
        if (getActivity() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            return;

        // Request code 1254 is matched in onRequestPermissionsResult to open the gallery.
        requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                    1254);
    }

    private void requestWriteStoragePermission() {
        if (getActivity() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            return;

        // Request code 1334 is matched in onRequestPermissionsResult to open the camera.
        requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1334);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1334) {
            // An empty grantResults array means the request was interrupted, and it is treated the
            // same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                showPermissionDialog(getString(R.string.STRING_WRITE_PERM_REQ_ACCESS));
            }

        } else if (requestCode == 1254) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PhotoPickerHelper.openGallery(this);
            } else {
                showPermissionDialog(getString(R.string.STRING_READ_PERM_REQ_ACCESS));
            }
        }
    }

    private void showPermissionDialog(String message) {
        Context context = getContext();

        if (context != null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            // The OK button only closes the dialog; the user has to pick the source again to
            // trigger a new request.
            alertDialogBuilder.setMessage(message)
                        .setTitle(getString(R.string.STRING_PERMISSION))
                        .setPositiveButton(R.string.STRING_DIALOG_OK_LABEL, (dialog, which) ->
                        {
                        });
            AlertDialog showDialog = alertDialogBuilder.create();
            showDialog.show();
        }
    }

    private void openCamera() {
        Activity activity = getActivity();
        if (activity == null)
            return;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile;
            try {
                photoFile = createImageFile();
                if (photoFile == null)
                    return;

            } catch (IOException ex) {
                Logger.error(ex, "Failed to create image file");
                return;
            }

            // Continue only if the File was successfully created
            Uri photoURI = FileProvider.getUriForFile(activity,
                    "com.zenbetra.android.provider",
                    photoFile);
            // EXTRA_OUTPUT tells the camera to write the full image to this FileProvider URI;
            // onActivityResult then reads the same file through cameraPhotoPath.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, 288);
        }
    }

    private void updateNextButton() {
        // Returns early before the view is injected or after it has been reset, and also when
        // there is no list.
        if (nextPageButton == null || nextPageButtonText == null || images == null) return;

        // Example: with three filled slots the count is one, so the button is disabled and shows
        // "1" followed by the remaining-pictures text.
        int remainingCount = getRemainingCount();
        if (remainingCount > 0) {
            nextPageButton.setEnabled(false);
            String text = remainingCount + " " + getString(R.string.STRING_PICTURES_REMAINING);
            nextPageButtonText.setText(text);

        } else {
            nextPageButton.setEnabled(true);
            nextPageButtonText.setText(getString(R.string.STRING_CONTINUE_LABEL));
        }

    }

    private int getRemainingCount() {
        // Four minus the number of slots with a URI, clamped at zero; for example, five filled
        // slots give minus one, which becomes zero.
        int remainingCount = 4;
        int totalImages = 0;

        if (images != null && !images.isEmpty()) {
            for (Image item : images) {
                if(!item.getUri().isEmpty()) {
                    totalImages++;
                }
            }
            remainingCount -= totalImages;
        }

        return remainingCount > 0 ? remainingCount : 0;
    }

    private int countLocalImages() {
        int count = 0;
        if (images != null) {
            for (Image item : images) {
                // Only photos added on this device count toward the ten-photo limit; server images
                // and free slots are excluded.
                if (item.isLocal() && !item.getUri().isEmpty()) {
                    count++;
                }
            }
        }

        return count;
    }

    private void fillDummyImages() {
        // Builds the four starting slots used when the arguments hold no images.
        images = new ArrayList<>();
        images.add(Image.dummy());
        images.add(Image.dummy());
        images.add(Image.dummy());
        images.add(Image.dummy());
    }

    /**
     * Opens the chooser for the first free slot; the loop leaves position equal to images.size()
     * when no slot is free, or 0 when the list is null or empty.
     */
    @Subscribe
    public void onEvent(FillAttributeScoreEvent event) {
        // Only events for the SECOND stage open the chooser.
        if (event.getStage() != null && event.getStage().equals(CreateListingStage.SECOND)) {
            int position = 0;
            while (images != null && position < images.size()
                    && !images.get(position).getUri().isEmpty()) {
                position++;
            }

            showPhotoChooser(position);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores a new list so the saved state does not share the list the adapter keeps changing,
        // and it is never null.
        ArrayList<Image> copy = new ArrayList<>();
        if (images != null) {
            copy.addAll(images);
        }

        outState.putParcelableArrayList("imageList", copy);
        outState.putInt("clickedPosition", clickedPosition);
        outState.putString("cameraPhotoPath", cameraPhotoPath);
        outState.putBoolean("pickPhotoActionResult", pickPhotoActionResult);
        // copy to new array before saving instance
        outState.putParcelableArrayList("removedImages", new ArrayList<>(removedImages));
    }
}
