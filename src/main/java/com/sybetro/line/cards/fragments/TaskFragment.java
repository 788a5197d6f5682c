/*
 * Shows six task rows. Tapping any row opens TaskAssignActivity with that row's number, "1" to
 * "6", and the status "first". AppUtils.taskCounter is reset to 0 first. initViews registers this
 * fragment as the click listener on all six rows, and onClick maps the clicked view to its number.
 */
package com.sybetro.line.cards.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sybetro.line.cards.R;
import com.sybetro.line.cards.activity.TaskAssignActivity;
import com.sybetro.line.cards.utils.AppUtils;
import com.sybetro.line.cards.utils.UserPrefs;

public class TaskFragment extends Fragment implements View.OnClickListener {

    private LinearLayout task1Layout;
    private LinearLayout task2Layout;
    private LinearLayout task3Layout;
    private LinearLayout task4Layout;
    private LinearLayout task5Layout;
    private LinearLayout task6Layout;
    /**
     * Holds the last value read from UserPrefs.getTaskCount.
     */
    private String taskId = "0";

    public TaskFragment() { }

    /**
     * Reads the stored task count and adds the listener only to the row with that number. For
     * example, "3" affects only task3Layout. Any value outside "1" to "6" registers nothing.
     */
    private void enableTaskClick() {
        taskId = UserPrefs.getTaskCount();
        switch (taskId) {
            case "1":
                task1Layout.setOnClickListener(this);
                break;
            case "2":
                task2Layout.setOnClickListener(this);
                break;
            case "3":
                task3Layout.setOnClickListener(this);
                break;
            case "4":
                task4Layout.setOnClickListener(this);
                break;
            case "5":
                task5Layout.setOnClickListener(this);
                break;
            case "6":
                task6Layout.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        initViews(view);
        return view;
    }

    /**
     * All six rows get this fragment as their click listener, whatever the stored task count.
     */
    private void initViews(View view) {
        task1Layout = (LinearLayout) view.findViewById(R.id.llTask1);
        task2Layout = (LinearLayout) view.findViewById(R.id.llTask2);
        task3Layout = (LinearLayout) view.findViewById(R.id.llTask3);
        task4Layout = (LinearLayout) view.findViewById(R.id.llTask4);
        task5Layout = (LinearLayout) view.findViewById(R.id.llTask5);
        task6Layout = (LinearLayout) view.findViewById(R.id.llTask6);
        task1Layout.setOnClickListener(this);
        task2Layout.setOnClickListener(this);
        task3Layout.setOnClickListener(this);
        task4Layout.setOnClickListener(this);
        task5Layout.setOnClickListener(this);
        task6Layout.setOnClickListener(this);
    }

    /**
     * The counter is reset before launch, and the task number travels as the "task" extra.
     */
    private void openTaskActivity(String taskID) {

        AppUtils.taskCounter=0;
        Intent intent = new Intent(getActivity(), TaskAssignActivity.class);
        // With CLEAR_TOP, if TaskAssignActivity is already in the back stack, the activities above
        // it are removed and that instance receives the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("task", taskID);
        intent.putExtra("status","first");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Views other than the six rows are ignored.
        if (v == task1Layout) {
            openTaskActivity("1");
        } else if (v == task2Layout) {
            openTaskActivity("2");
        } else if (v == task3Layout) {
            openTaskActivity("3");
        } else if (v == task4Layout) {
            openTaskActivity("4");
        } else if (v == task5Layout) {
            openTaskActivity("5");
        } else if (v == task6Layout) {
            openTaskActivity("6");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.isAppActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.isAppActive = true;
    }
}
