/*
 * Lets the user pick a resume file and upload it, while showing the one already on record from the
 * first user_info row. A file arrives either from ListFileExpolrer through onActivityResult, or
 * from a shared Uri copied to a temporary file. Both routes go through select, which stores
 * selectedPath and refreshes the label and upload button. upload, called from the Upload button
 * and from onNextActionForPostData, hands that path to uploadFile with UPLOAD_RESUME_API.
 */
package com.welmero.android.profile;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.activities.ListFileExpolrer;
import com.welmero.android.activities.SplashActivity;
import com.welmero.android.util.AccountUtils;
import com.welmero.android.videoprofile.file.FileUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Shows the resume on file and uploads a new one: a .doc, .docx or .pdf picked in the device
 * browser, or the document another app shared with this one (SplashActivity.path), which is taken
 * once and then cleared. Section 3 of ProfileDisplayHandler: Upload in add mode ("ADD_Resume"),
 * Next in the first-time and pending flows.
 */
public class ResumeActivityFragment extends SectionFragment {

    /**
     * Request code for the file browser; onActivityResult acts only on results carrying it.
     */
    private static final int REQUEST_FILE = 70;

    private TextView tv_resumeName, tv_resumeDate, tv_selectedFile;
    private Button btn_browseResume, btn_uploadResume;
    /**
     * Path of the file chosen for upload, or null while nothing is chosen; showSelected enables
     * the upload button only when it is set.
     */
    private String selectedPath;

    public ResumeActivityFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resume_upload, container, false);
        initSection(3);
        snackbarView = view.findViewById(R.id.ll_resumeUpload);
        tv_resumeName = (TextView) view.findViewById(R.id.tv_resumeName);
        tv_resumeDate = (TextView) view.findViewById(R.id.tv_resumeDate);
        tv_selectedFile = (TextView) view.findViewById(R.id.tv_selectedFile);
        btn_browseResume = (Button) view.findViewById(R.id.btn_browseResume);
        btn_uploadResume = (Button) view.findViewById(R.id.btn_uploadResume);

        HashMap<String, Object> stored = firstRow("user_info");
        String resume = value(stored, "resume_path");
        if (resume.length() > 0) {
            // The shown name is the part after the last slash, URL-decoded: ".../My%20CV.pdf"
            // shows as "My CV.pdf"; a path with no slash is shown whole.
            tv_resumeName.setText(Uri.decode(resume.substring(resume.lastIndexOf('/') + 1)));
            String uploaded = value(stored, "resume_first_uploaded");
            tv_resumeDate.setText(uploaded.length() > 0 ? "Uploaded on " + uploaded : "");
        } else {
            tv_resumeName.setText("No resume uploaded yet");
            tv_resumeDate.setText("");
        }

        btn_browseResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ListFileExpolrer.class);
                // The browser starts at the external storage root and reports the chosen file as
                // the "filePath" extra.
                intent.putExtra("path", Environment.getExternalStorageDirectory().getPath());
                startActivityForResult(intent, REQUEST_FILE);
            }
        });
        // Shown only in add mode; in the other flows the upload starts from
        // onNextActionForPostData.
        btn_uploadResume.setVisibility(isAddMode("ADD_Resume") ? View.VISIBLE : View.GONE);
        btn_uploadResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });

        // A document shared from another app is offered once.
        if (SplashActivity.path != null) {
            // The static field is cleared before the copy is tried, so the same shared document is
            // not offered again on a later onCreateView even if copying fails; a null copy leaves
            // the selection as it was.
            Uri shared = SplashActivity.path;
            SplashActivity.path = null;
            String name = displayName(shared);
            File copy = FileUtils.saveTempFile(name, getActivity(), shared);
            if (copy != null) {
                select(copy.getPath());
            }
        }
        // Runs even with no shared file, so the label and upload button match selectedPath from
        // the start.
        showSelected();
        return view;
    }

    /**
     * Prefers the provider's display name; a failed query is only logged. Failing that, it takes
     * the Uri's last path segment, or "resume.pdf" when there is none, and drops everything up to
     * the last slash: a segment "primary:Download/cv.pdf" gives "cv.pdf".
     */
    private String displayName(Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    name = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (name == null || name.length() == 0) {
            name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "resume.pdf";
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    private void select(String path) {
        selectedPath = path;
        showSelected();
    }

    private void showSelected() {
        if (selectedPath != null) {
            tv_selectedFile.setText(new File(selectedPath).getName());
            tv_selectedFile.setVisibility(View.VISIBLE);
            btn_uploadResume.setEnabled(true);
        } else {
            tv_selectedFile.setVisibility(View.GONE);
            btn_uploadResume.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled browse or a result without "filePath" keeps the previous choice.
        if (requestCode == REQUEST_FILE && resultCode == Activity.RESULT_OK && data != null
                && data.getStringExtra("filePath") != null) {
            select(data.getStringExtra("filePath"));
        }
    }

    private void upload() {
        if (selectedPath == null) {
            AccountUtils.snackBarMessage(getActivity(), snackbarView, "Choose a resume first.");
            return;
        }
        // The file is sent under its own file name.
        uploadFile(ProfileSyncTask.UPLOAD_RESUME_API, selectedPath, new File(selectedPath).getName());
    }

    @Override
    public void onNextActionForPostData() {
        // With nothing chosen, Next counts as a skip: an event is tracked and the host activity
        // closes; otherwise it only starts the upload.
        if (selectedPath == null) {
            AccountUtils.trackEvents("Profile", "jsClickSkip", "Origin = ResumeActivityFragment  ,UserId=" + AccountUtils.getUser().getId(), null);
            getActivity().finish();
        } else {
            upload();
        }
    }

    /**
     * A resume is replaced, not deleted; the host hides the delete glyph for this section.
     */
    @Override
    public void onDeleteActionForPostData() {
    }
}
