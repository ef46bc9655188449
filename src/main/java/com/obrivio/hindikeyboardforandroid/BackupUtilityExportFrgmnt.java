package com.obrivio.hindikeyboardforandroid;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obrivio.hindikeyboardforandroid.file_explorer.FileChooser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BackupUtilityExportFrgmnt extends Fragment {

    public static final String mainItemSepString = "\u001E\u001E\u001E\u001E";
    public static final String subItemSepString = "\u001F\u001F\u001F\u001F";
    public static final String defaultPredictionSepString = "\u0001\u0001\u0001\u0001";
    public static final String subWisePredictionSepString = "\u0002\u0002\u0002\u0002";
    public static final String quickInputTextsSepString = "\u0003\u0003\u0003\u0003";
    public static final String autoFillTextsSepString = "\u0004\u0004\u0004\u0004";
    public static final String keyboardlayoutsLangSepString = "\u0005\u0005\u0005\u0005";
    public static final String keyboardlayoutsSymbSepString = "\u0006\u0006\u0006\u0006";
    public static boolean singleInstance = false;
    AppCompatCheckBox cbDefaultPredictionList;
    AppCompatCheckBox cbSubjectWisePredictionList;
    AppCompatCheckBox cbQuickInputTextsList;
    AppCompatCheckBox cbAutoFillTextsList;
    AppCompatCheckBox cbKeyboardLayoutsLang;
    AppCompatCheckBox cbKeyboardLayoutsSymb;
    EditText etFileNameExport;
    EditText etFilePathExport;
    FloatingActionButton btnBackupUtilityExport;
    SwitchCompat swBackupUtilityEncrypt;
    private final String start = ">";
    private final String end = ".";
    private final int sepSize = 4;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


    @Override
    public void onResume() {

        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            String path = sp.getString("backupExportFilePath", "");
            String backupFileName = sp.getString("backupExportFileName", "");

            etFilePathExport.setText(path);
            etFileNameExport.setText(backupFileName);
            if (etFilePathExport.getText().toString().trim().length() == 0)
                etFilePathExport.setText(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);

            displayWordCount();

        } catch (Exception ex) {
        }

        super.onResume();
    }


    @Override
    public void onPause() {

        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            SharedPreferences.Editor editor = sp.edit();

            editor.putString("backupExportFilePath", etFilePathExport.getText().toString());
            editor.putString("backupExportFileName", etFileNameExport.getText().toString());
            editor.putBoolean("checkboxBackupDefaultPredictionList", cbDefaultPredictionList.isChecked());
            editor.putBoolean("checkboxBackupSubjectWisePredictionList", cbSubjectWisePredictionList.isChecked());
            editor.putBoolean("checkboxBackupQuickInputTextsList", cbQuickInputTextsList.isChecked());
            editor.putBoolean("checkboxBackupAutoFillTextsList", cbAutoFillTextsList.isChecked());
            editor.putBoolean("checkboxBackupKeyboardLayoutsLang", cbKeyboardLayoutsLang.isChecked());
            editor.putBoolean("checkboxBackupKeyboardLayoutsSymb", cbKeyboardLayoutsSymb.isChecked());
            editor.putBoolean("checkboxBackupEncrypt", swBackupUtilityEncrypt.isChecked());

            editor.commit();
        } catch (Exception ex) {
        }

        super.onPause();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bkp_utlty_export, container, false);

        cbDefaultPredictionList = rootView.findViewById(R.id.cb_backup_default_prediction_list);
        cbSubjectWisePredictionList = rootView.findViewById(R.id.cb_backup_subjectwise_prediction_list);
        cbQuickInputTextsList = rootView.findViewById(R.id.cb_backup_quick_input_texts);
        cbAutoFillTextsList = rootView.findViewById(R.id.cb_backup_auto_fill_texts);
        cbKeyboardLayoutsLang = rootView.findViewById(R.id.cb_bu_keyboard_layouts_language);
        cbKeyboardLayoutsSymb = rootView.findViewById(R.id.cb_bu_keyboard_layouts_symbol);
        swBackupUtilityEncrypt = rootView.findViewById(R.id.swBackupUtilityEncrypt);
        etFilePathExport = rootView.findViewById(R.id.et_backup_file_path_export);
        etFilePathExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), FileChooser.class);
                    intent.putExtra(FileChooser.MODE, 1);
                    intent.putExtra(FileChooser.DEFAULT_PATH_SHARED_PREF, "backupExportFilePath");
                    startActivity(intent);
                } catch (Exception ex) {
                }
            }
        });
        etFileNameExport = rootView.findViewById(R.id.et_backup_filename_export);

        btnBackupUtilityExport = rootView.findViewById(R.id.btnBackupUtilityExport);
        btnBackupUtilityExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (singleInstance) {
                        Toast.makeText(getActivity().getApplicationContext(), "Another task is in running, please wait...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String path = etFilePathExport.getText().toString();
                    String fileName = etFileNameExport.getText().toString();
                    if (path.trim().length() != 0 && fileName.trim().length() != 0) {
                        singleInstance = true;
                        System.gc();
                        new ExportToFile(cbDefaultPredictionList.isChecked(),
                                cbSubjectWisePredictionList.isChecked(),
                                cbQuickInputTextsList.isChecked(),
                                cbAutoFillTextsList.isChecked(),
                                cbKeyboardLayoutsLang.isChecked(),
                                cbKeyboardLayoutsSymb.isChecked(),
                                swBackupUtilityEncrypt.isChecked()
                        ).execute(path, fileName);
                    } else
                        Toast.makeText(getActivity().getApplicationContext(),
                                "Enter a valid file name.", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            "Unexpected Error!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        cbDefaultPredictionList.setChecked(sp.getBoolean("checkboxBackupDefaultPredictionList", false));
        cbSubjectWisePredictionList.setChecked(sp.getBoolean("checkboxBackupSubjectWisePredictionList", false));
        cbQuickInputTextsList.setChecked(sp.getBoolean("checkboxBackupQuickInputTextsList", false));
        cbAutoFillTextsList.setChecked(sp.getBoolean("checkboxBackupAutoFillTextsList", false));
        cbKeyboardLayoutsLang.setChecked(sp.getBoolean("checkboxBackupKeyboardLayoutsLang", false));
        cbKeyboardLayoutsSymb.setChecked(sp.getBoolean("checkboxBackupKeyboardLayoutsSymb", false));
        swBackupUtilityEncrypt.setChecked(sp.getBoolean("checkboxBackupEncrypt", true));

        cbDefaultPredictionList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("checkboxBackupDefaultPredictionList", ((CheckBox) v).isChecked());
                    editor.commit();
                } catch (Exception ex) {
                }
            }
        });

        cbSubjectWisePredictionList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("checkboxBackupSubjectWisePredictionList", ((CheckBox) v).isChecked());
                    editor.commit();
                } catch (Exception ex) {
                }
            }
        });

        cbQuickInputTextsList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("checkboxBackupQuickInputTextsList", ((CheckBox) v).isChecked());
                    editor.commit();
                } catch (Exception ex) {
                }
            }
        });

        cbAutoFillTextsList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("checkboxBackupAutoFillTextsList", ((CheckBox) v).isChecked());
                    editor.commit();
                } catch (Exception ex) {
                }
            }
        });

        cbKeyboardLayoutsLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("checkboxBackupKeyboardLayoutsLang", ((CheckBox) v).isChecked());
                    editor.commit();
                } catch (Exception ex) {
                }
            }
        });

        cbKeyboardLayoutsSymb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("checkboxBackupKeyboardLayoutsSymb", ((CheckBox) v).isChecked());
                    editor.commit();
                } catch (Exception ex) {
                }
            }
        });

        swBackupUtilityEncrypt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("checkboxBackupEncrypt", ((SwitchCompat) v).isChecked());
                    editor.commit();
                } catch (Exception ex) {
                }
            }
        });

        return rootView;
    }


    private void displayWordCount() {

        try {
            DBConnection.getInstance(getActivity().getApplicationContext());
            DbFunctions dbqi = new DbFunctions(getActivity().getApplicationContext());

            long defaultPredictionCount = dbqi.getPredictionListWordCount(false);
            long swPredictionCount = dbqi.getPredictionListWordCount(true);
            long quickInputtextsCount = dbqi.getQuickInputTextsCount();
            long autoFillItemCount = dbqi.getAutoFillItemCount();
            long langKeyboardLayoutCount = dbqi.getLangKeyboardLayoutCount();
            long keyboardLayoutCount = dbqi.getKeyboardLayoutCount();

            cbDefaultPredictionList.setText(getResources().getString(R.string.cb_backup_default_prediction_list) + " [" + defaultPredictionCount + "]");
            cbSubjectWisePredictionList.setText(getResources().getString(R.string.cb_backup_subjectwise_prediction_list) + " [" + swPredictionCount + "]");
            cbQuickInputTextsList.setText(getResources().getString(R.string.cb_backup_quick_input_texts) + " [" + quickInputtextsCount + "]");
            cbAutoFillTextsList.setText(getResources().getString(R.string.cb_backup_auto_fill_texts) + " [" + autoFillItemCount + "]");
            cbKeyboardLayoutsLang.setText(getResources().getString(R.string.cb_bu_keyboard_layouts_language) + " [" + langKeyboardLayoutCount + "]");
            cbKeyboardLayoutsSymb.setText(getResources().getString(R.string.cb_bu_keyboard_layouts_symbol) + " [" + keyboardLayoutCount + "]");
        } catch (Exception e) {
        }

    }


    public Toast showToastInIntentService(final String sText) {
        try {
            final Toast toast = new Toast(getActivity().getApplicationContext());
            final Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View layout = inflater.inflate(R.layout.amk_toast,
                            (ViewGroup) getActivity().findViewById(R.id.custom_toast_layout));

                    TextView text = layout.findViewById(R.id.textToShow);
                    text.setText(sText);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();
                }
            });
            return toast;
        } catch (Exception ex) {
        }
        return null;
    }


    private File createFile(String dir, String fileName) {
        try {
            File file = new File(dir, fileName);

            file.createNewFile();
            if (file.exists())
                return file;
            else
                return null;
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public void setUserVisibleHint(boolean visible) {

        super.setUserVisibleHint(visible);
        if (visible && isResumed()) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            String path = sp.getString("backupExportFilePath", "");
            String backupFileName = sp.getString("backupExportFileName", "");

            etFilePathExport.setText(path);
            etFileNameExport.setText(backupFileName);
            if (etFilePathExport.getText().toString().trim().length() == 0)
                etFilePathExport.setText(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);

            displayWordCount();
        }
    }


    private class ExportToFile extends AsyncTask<String, Void, Boolean> {
        File outputFile;
        boolean isDefaultListSelected = false;
        boolean isSubjectWiseListSelected = false;
        boolean isQuickInputListSelected = false;
        boolean isAutoFillListSelected = false;
        boolean isKeyboardLayoutsLangSelected = false;
        boolean isKeyboardLayoutsSymbSelected = false;
        boolean isEncryptionRequired = true;
        Toast toast;

        public ExportToFile(boolean isDefaultList, boolean isSubjectWiseList, boolean isQuickInputList,
                            boolean isAutoFillList, boolean isKeyboardLayoutsLang, boolean isKeyboardLayoutsSymb,
                            boolean isEncrypt) {
            try {
                toast = showToastInIntentService("Exporting...");
                isDefaultListSelected = isDefaultList;
                isSubjectWiseListSelected = isSubjectWiseList;
                isQuickInputListSelected = isQuickInputList;
                isAutoFillListSelected = isAutoFillList;
                isKeyboardLayoutsLangSelected = isKeyboardLayoutsLang;
                isKeyboardLayoutsSymbSelected = isKeyboardLayoutsSymb;
                isEncryptionRequired = isEncrypt;
            } catch (Exception ex) {
            }
        }


        protected Boolean doInBackground(String... sParam) {

            try {
                singleInstance = true;
                boolean isCompleted = true;
                String path = "";
                String fileName = "";
                try {
                    path = sParam[0];
                    fileName = sParam[1];

                    if (path.trim().length() == 0 || fileName.trim().length() == 0)
                        return false;
                } catch (Exception ex) {
                }

                // Force a ".txt" extension on the backup file
                if (fileName.contains(".")) {
                    if (!fileName.substring(fileName.lastIndexOf(".")).equalsIgnoreCase(".txt"))
                        fileName += ".txt";
                } else
                    fileName += ".txt";

                DBConnection.getInstance(getActivity().getApplicationContext());
                DbFunctions dbqi = new DbFunctions(getActivity().getApplicationContext());

                List<String> itemListPredictionDefault = new ArrayList<>();
                List<String> itemListPredictionSw = new ArrayList<>();
                List<Map.Entry> itemListQuickInputTexts = new ArrayList<>();
                List<BeanAutoFillItem> itemListAutoFillItem = new ArrayList<>();

                outputFile = createFile(path, fileName);

                if (outputFile != null && outputFile.canWrite()) {
                    StringBuilder sb = new StringBuilder();

                    if (isDefaultListSelected) {
                        itemListPredictionDefault = dbqi.getPredictionWords(false);
                        sb.append(defaultPredictionSepString);
                        for (String predictionRow : itemListPredictionDefault)
                            sb.append(predictionRow + mainItemSepString);
                        sb.append(defaultPredictionSepString);
                    }

                    if (isSubjectWiseListSelected) {
                        itemListPredictionSw = dbqi.getPredictionWords(true);
                        sb.append(subWisePredictionSepString);
                        for (String predictionRow : itemListPredictionSw)
                            sb.append(predictionRow + mainItemSepString);
                        sb.append(subWisePredictionSepString);
                    }

                    if (isQuickInputListSelected) {
                        itemListQuickInputTexts = dbqi.getQuickInputTextList("", 0, dbqi.getQuickInputTextListCount(""));
                        sb.append(quickInputTextsSepString);
                        for (Map.Entry quickInputRow : itemListQuickInputTexts)
                            sb.append(quickInputRow.getKey() + subItemSepString + quickInputRow.getValue() + mainItemSepString);
                        sb.append(quickInputTextsSepString);
                    }

                    if (isAutoFillListSelected) {
                        itemListAutoFillItem = dbqi.getAutoFillList("", 0, dbqi.getAutoFillListCount(""));
                        sb.append(autoFillTextsSepString);
                        for (BeanAutoFillItem autoFillRow : itemListAutoFillItem)
                            sb.append(autoFillRow.getPackageName() + subItemSepString +
                                    autoFillRow.getFieldId() + subItemSepString + autoFillRow.getValue() + mainItemSepString);
                        sb.append(autoFillTextsSepString);
                    }

                    if (isKeyboardLayoutsLangSelected) {
                        List<BeanLangLayoutItem> itemList = dbqi.getLangKeyboardLayoutList();

                        sb.append(keyboardlayoutsLangSepString);
                        for (BeanLangLayoutItem item : itemList) {
                            sb.append(item.getLayoutName() + subItemSepString +
                                    item.getLayoutType() + subItemSepString +
                                    item.getLayoutIcon() + subItemSepString +
                                    item.getWordSepChars() + subItemSepString +
                                    item.getCharSetShiftOff() + subItemSepString +
                                    item.getCharSetShiftOn() + mainItemSepString);
                        }
                        sb.append(keyboardlayoutsLangSepString);
                    }

                    if (isKeyboardLayoutsSymbSelected) {
                        List<BeanLayoutItem> itemList = dbqi.getKeyboardLayoutList("");

                        sb.append(keyboardlayoutsSymbSepString);
                        for (BeanLayoutItem item : itemList) {
                            sb.append(item.getLayoutName() + subItemSepString +
                                    item.getLayoutType() + subItemSepString +
                                    item.getCharSetShiftOff() + subItemSepString +
                                    item.getCharSetShiftOn() + mainItemSepString);
                        }
                        sb.append(keyboardlayoutsSymbSepString);
                    }

                    try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                         OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream)) {

                        if (isEncryptionRequired)
                            outputStreamWriter.write(Cipher.encode(sb.toString()));
                        else
                            outputStreamWriter.write(sb.toString());

                        sb.setLength(0);
                    } catch (Exception ex) {
                        isCompleted = false;
                    }

                } else
                    isCompleted = false;

                itemListPredictionDefault.clear();
                itemListPredictionSw.clear();
                itemListQuickInputTexts.clear();
                itemListAutoFillItem.clear();

                System.gc();
                return isCompleted;
            } catch (Exception ex) {
            }
            return false;
        }


        protected void onPostExecute(Boolean result) {

            try {
                singleInstance = false;
                if (toast != null)
                    toast.cancel();

                if (outputFile != null && result)
                    Toast.makeText(getActivity().getApplicationContext(),
                            "Saved to " + outputFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getActivity().getApplicationContext(),
                            "Export failed.", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
            }
        }
    }

}
