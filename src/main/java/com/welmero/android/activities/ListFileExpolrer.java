/*
 * Shows the contents of the directory given in the "path" extra, listing its visible .doc, .docx
 * and .pdf files and its subdirectories in sorted order. Tapping a directory opens another
 * instance of this activity for a result. Tapping a file returns its full path under "filePath"
 * with RESULT_OK. Each level forwards a successful child result upward and finishes, so the whole
 * chain of screens closes at once.
 */
package com.welmero.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmero.android.R;
import com.welmero.android.adapter.FileExplorerAdapter;
import com.welmero.android.util.AccountUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ListFileExpolrer extends BaseActionBarActivity implements
		OnItemClickListener {

	private ListView lv_fileexplorer;
	private LinearLayout ll_emptyFolder;
	private TextView tv_emptyFolder;
	private FileExplorerAdapter fileExplorerAdapter = null;
	private String path;

	/**
	 * The request code used for nested directory screens, and checked in onActivityResult.
	 */
	private int LISTNAVIGATE = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_file_expolrer);

		lv_fileexplorer = (ListView) findViewById(R.id.lv_fileexplorer);
		lv_fileexplorer.setOnItemClickListener(this);
		
		ll_emptyFolder = (LinearLayout) findViewById(R.id.ll_emptyFolder);
		ll_emptyFolder.setVisibility(View.GONE);
		tv_emptyFolder = (TextView)findViewById(R.id.tv_emptyFolder);
		tv_emptyFolder.setTypeface(AccountUtils.fontelloTtfIconsFont());
		tv_emptyFolder.setText("\uE8E2");
		
		setSupportProgressBarIndeterminateVisibility(false);
		getSupportActionBar().setTitle("Device");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#f8f8f8")));
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		// Set elevation for the action bar
		setActionbarElevation(getSupportActionBar());
        if (AccountUtils.validateAndroidVersion()){
           getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_icon);
        }
        getSupportActionBar().setDisplayShowHomeEnabled(false);
		
		// Callers must pass "path". Otherwise path stays null and new File(path) below throws
		// NullPointerException.
		if (getIntent().hasExtra("path"))
			path = getIntent().getStringExtra("path");

		ArrayList<String> folders = new ArrayList<String>();
		
		File file = new File(path);

		// For an unreadable directory, file.list() usually returns null, so the empty-folder view
		// is shown under the adjusted title.
		if (!file.canRead())
			getSupportActionBar().setTitle(getSupportActionBar().getTitle() + " (inaccessible)");

        String[] contents = file.list();
        if(contents!=null) {
            for (String content : contents) {
                // Names starting with "." are hidden.
                if (!content.startsWith(".")) {
                    // Substring matches, ignoring case: any name containing ".doc" or ".pdf" is
                    // listed. Other names are kept only if they are directories. For example,
                    // "cv.pdf" is kept, "photo.jpg" is dropped, and a directory named "Reports" is kept.
                    String lower = content.toLowerCase(Locale.US);
                    if (!lower.contains(".doc") && !lower.contains(".docx") && !lower.contains(".pdf")) {

                        if (new File(path + "/" + content).isDirectory()) {
                            folders.add(content);
                        }
                    } else {
                        folders.add(content);
                    }
                }
            }
        }
		
		// Uses case-sensitive natural order, so "Zeta" sorts before "alpha".
		Collections.sort(folders);
		
		// When nothing matches, the adapter stays null and the list gets no rows, so onItemClick
		// cannot run.
		if (folders.size() > 0) {
			fileExplorerAdapter = new FileExplorerAdapter(this, folders);
			lv_fileexplorer.setAdapter(fileExplorerAdapter);
			fileExplorerAdapter.notifyDataSetChanged();
		} else {
			ll_emptyFolder.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The separator check avoids doubling "/": "/sdcard/" with "cv.pdf" gives
		// "/sdcard/cv.pdf", and "/sdcard" with "Docs" gives "/sdcard/Docs".
		String item = fileExplorerAdapter.getItem(position);
		String newPath;

		if (path.endsWith(File.separator)) {
			newPath = path + item;
		} else {
			newPath = path + File.separator + item;
		}

		File newFile = new File(newPath);
		if (newFile.isDirectory()) {
			Intent intent = new Intent(this, ListFileExpolrer.class);
			intent.putExtra("path", newPath);
			startActivityForResult(intent, LISTNAVIGATE);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("filePath", newPath);  
			// The chosen path is added to the intent that started this screen, and that intent is
			// returned as the result.
			getIntent().putExtras(bundle);
			setResult(Activity.RESULT_OK, getIntent());
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful pick in a deeper screen is passed up unchanged. Backing out of the child
		// returns a different result code, which leaves this level open on its own directory.
		if (requestCode == LISTNAVIGATE
				&& resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

}
