/*
 * Stand-in for Matisse (Zhihu's image picker), which no package registry serves: only the reading
 * of a picker result, whose intent carries the picked file paths as a string array list extra
 * under Matisse's key "extra_result_selection_path".
 */
package com.zhihu.matisse;

import android.content.Intent;

import java.util.List;

public final class Matisse {

    private static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private Matisse() {
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }
}
