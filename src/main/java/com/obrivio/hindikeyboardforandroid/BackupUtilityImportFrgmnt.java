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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obrivio.hindikeyboardforandroid.file_explorer.FileChooser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.mozilla.universalchardet.UniversalDetector;

public class BackupUtilityImportFrgmnt extends Fragment {
    public static boolean singleInstance;
    private final String start = ">";
    private final String end = ".";
    private final int sepSize = 4;
    public static final String mainItemSepString = "\u001E\u001E\u001E\u001E";
    public static final String subItemSepString = "\u001F\u001F\u001F\u001F";
    public static final String defaultPredictionSepString = "\u0001\u0001\u0001\u0001";
    public static final String subWisePredictionSepString = "\u0002\u0002\u0002\u0002";
    public static final String quickInputTextsSepString = "\u0003\u0003\u0003\u0003";
    public static final String autoFillTextsSepString = "\u0004\u0004\u0004\u0004";
    public static final String keyboardlayoutsLangSepString = "\u0005\u0005\u0005\u0005";
    public static final String keyboardlayoutsSymbSepString = "\u0006\u0006\u0006\u0006";
    StringBuilder fileContentDefaultPrediction = new StringBuilder(defaultPredictionSepString);
    StringBuilder fileContentSubjectWisePrediction = new StringBuilder(subWisePredictionSepString);
    StringBuilder fileContentQuickInputText = new StringBuilder(quickInputTextsSepString);
    StringBuilder fileContentAutoFillText = new StringBuilder(autoFillTextsSepString);
    StringBuilder fileContentKeyboardLayoutsLang = new StringBuilder(keyboardlayoutsLangSepString);
    StringBuilder fileContentKeyboardLayoutsSymb = new StringBuilder(keyboardlayoutsSymbSepString);
    SwitchCompat swBackupUtilityDecrypt;
    EditText etFilePathImport;
    FloatingActionButton btnBackupUtilityImport;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View rootView = inflater.inflate(R.layout.fragment_bkp_utlty_import, container, false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        swBackupUtilityDecrypt = rootView.findViewById(R.id.swBackupUtilityDecrypt);
        swBackupUtilityDecrypt.setChecked(prefs.getBoolean("checkboxBackupDecrypt", true));

        etFilePathImport = rootView.findViewById(R.id.et_backup_file_path_import);
        etFilePathImport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                try {
                    Intent intent = new Intent(getActivity(), FileChooser.class);
                    intent.putExtra(FileChooser.MODE, 0);
                    intent.putExtra(FileChooser.DEFAULT_PATH_SHARED_PREF, "backupImportFilePath");
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        btnBackupUtilityImport = rootView.findViewById(R.id.btnBackupUtilityImport);
        btnBackupUtilityImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (singleInstance) {
                        Toast.makeText(getActivity().getApplicationContext(), "Another task is in running, please wait...", Toast.LENGTH_SHORT).show();
                    } else {
                        singleInstance = true;
                        System.gc();
                        String fileName = etFilePathImport.getText().toString();
                        final LoadContentsFromFileTask dbTsk = new LoadContentsFromFileTask(fileName, swBackupUtilityDecrypt.isChecked());
                        dbTsk.execute();
                    }
                } catch (Exception ex) {
                    Toast.makeText(getActivity().getApplicationContext(), "Unexpected Error!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        swBackupUtilityDecrypt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                    SharedPreferences.Editor editor = prefs.edit();
                    SwitchCompat sw = (SwitchCompat) v;
                    editor.putBoolean("checkboxBackupDecrypt", sw.isChecked());
                    editor.commit();
                } catch (Exception ex) {
                }
            }
        });
        return rootView;
    }


    // Fetches data from SharedPreferences
    @Override
    public void onResume() {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            String expFilePath = prefs.getString("backupImportFilePath", "");
            etFilePathImport.setText(expFilePath);
            if (etFilePathImport.getText().toString().trim().length() == 0) {
                etFilePathImport.setText(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
            }
        } catch (Exception ex) {
        }

        super.onResume();
    }

    // Store data in SharedPreferences
    @Override
    public void onPause() {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("backupImportFilePath", etFilePathImport.getText().toString());
            editor.putBoolean("checkboxBackupDecrypt", swBackupUtilityDecrypt.isChecked());
            editor.commit();
        } catch (Exception ex) {
        }

        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            try {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                String expFilePath = prefs.getString("backupImportFilePath", "");
                etFilePathImport.setText(expFilePath);
                if (etFilePathImport.getText().toString().trim().length() == 0) {
                    etFilePathImport.setText(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
                }
            } catch (Exception ex) {
            }
        }
    }

    private class InsertDataToDBTask extends AsyncTask<Void, Void, Integer> {
        Toast toast = showToastInIntentService("Inserting contents....");

        @Override
        protected Integer doInBackground(Void... voids) {
            int returnFlag = 1;//1 = successful, -1 = error, 0 = warning;
            DbFunctions dbFnc;
            try {
                DBConnection.getInstance(getActivity().getApplicationContext());
                dbFnc = new DbFunctions(getActivity().getApplicationContext());
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                prefs.getBoolean("checkboxDeleteWordListBeforeInsert", true);
            } catch (Exception ex) {
                singleInstance = false;
                returnFlag = -1;
                return returnFlag;
            }

            try {
                if (!dbFnc.addInputTextBatchInsert(Arrays.asList(fileContentDefaultPrediction.toString().split(mainItemSepString)), false)) returnFlag = 0;
            } catch (Exception ex) {
                if (fileContentDefaultPrediction.length() > 0) returnFlag = 0;
            }

            try {
                if (!dbFnc.addInputTextBatchInsert(Arrays.asList(fileContentSubjectWisePrediction.toString().split(mainItemSepString)), true)) returnFlag = 0;
            } catch (Exception ex) {
                if (fileContentSubjectWisePrediction.length() > 0) returnFlag = 0;
            }

            try {
                List<String> rows = Arrays.asList(fileContentQuickInputText.toString().split(mainItemSepString));
                List<Map.Entry> l = new ArrayList<>();
                for (String row : rows) {
                    l.add(new AbstractMap.SimpleEntry(row.split(subItemSepString)[0], row.split(subItemSepString)[1]));
                }
                if (!dbFnc.addItemBatchInsert(l)) returnFlag = 0;
            } catch (Exception ex) {
                if (fileContentQuickInputText.length() > 0) returnFlag = 0;
            }

            try {
                List<String> rows = Arrays.asList(fileContentAutoFillText.toString().split(mainItemSepString));
                List<BeanAutoFillItem> l = new ArrayList<>();
                for (String row : rows) {
                    l.add(new BeanAutoFillItem(row.split(subItemSepString)[0], row.split(subItemSepString)[1], row.split(subItemSepString)[2]));
                }
                if (!dbFnc.addAutoFillItemBatchInsert(l)) returnFlag = 0;
            } catch (Exception ex) {
                if (fileContentAutoFillText.length() > 0) returnFlag = 0;
            }

            try {
                List<String> rows = Arrays.asList(fileContentKeyboardLayoutsLang.toString().split(mainItemSepString));
                List<BeanLangLayoutItem> l = new ArrayList<>();
                for (String row : rows) {
                    BeanLangLayoutItem item = new BeanLangLayoutItem(row.split(subItemSepString)[0], row.split(subItemSepString)[1]);
                    item.setLayoutIcon(row.split(subItemSepString)[2]);
                    item.setWordSepChars(row.split(subItemSepString)[3]);
                    item.setCharSetShiftOff(row.split(subItemSepString)[4]);
                    item.setCharSetShiftOn(row.split(subItemSepString)[5]);
                    l.add(item);
                }
                if (!dbFnc.addLanguageKeyboardLayoutBatchInsert(l)) returnFlag = 0;
            } catch (Exception ex) {
                if (fileContentKeyboardLayoutsLang.length() > 0) returnFlag = 0;
            }

            try {
                List<String> rows = Arrays.asList(fileContentKeyboardLayoutsSymb.toString().split(mainItemSepString));
                List<BeanLayoutItem> l = new ArrayList<>();
                for (String row : rows) {
                    BeanLayoutItem item = new BeanLayoutItem(row.split(subItemSepString)[0], row.split(subItemSepString)[1]);
                    item.setCharSetShiftOff(row.split(subItemSepString)[2]);
                    item.setCharSetShiftOn(row.split(subItemSepString)[3]);
                    l.add(item);
                }
                if (!dbFnc.addKeyboardLayoutBatchInsert(l)) returnFlag = 0;
            } catch (Exception ex) {
                if (fileContentKeyboardLayoutsSymb.length() > 0) returnFlag = 0;
            }

            return returnFlag;
        }

        @Override
        protected void onPostExecute(Integer returnFlagNum) {
            try {
                singleInstance = false;
                if (toast != null) {
                    toast.cancel();
                }

                if (returnFlagNum == 1) {
                    showToastInIntentService("Successfully imported.");
                } else {
                    showToastInIntentService("Error in importing.");
                }
            } catch (Exception ex) {
            }
        }

    }

    private class LoadContentsFromFileTask extends AsyncTask<Void, Void, Integer> {
        boolean isDecryptionRequired = true;
        Toast toast;
        String fileName = "";

        public LoadContentsFromFileTask(String fileName, boolean isDecryptionRequired) {
            try {
                this.fileName = fileName;
                toast = showToastInIntentService("Loading contents....");
                fileContentDefaultPrediction.setLength(0);
                fileContentSubjectWisePrediction.setLength(0);
                fileContentQuickInputText.setLength(0);
                fileContentAutoFillText.setLength(0);
                fileContentKeyboardLayoutsLang.setLength(0);
                fileContentKeyboardLayoutsSymb.setLength(0);
                this.isDecryptionRequired = isDecryptionRequired;
            } catch (Exception ex) {
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String line;
            int returnFlag = 1;
            try {
                if (fileName.length() > 0) {
                    if (!fileName.substring(fileName.lastIndexOf(".") + 1).equalsIgnoreCase("txt")) {
                        fileName = fileName + ".txt";
                    }
                }
                File txtFle = new File(fileName);
                if (txtFle.exists()) {
                    if (fileName.substring(fileName.lastIndexOf(".") + 1).equalsIgnoreCase("txt")) {
                        if (txtFle.isFile()) {
                            StringBuilder textSB = new StringBuilder();
                            FileInputStream firstStream = null;
                            try {
                                if (!isDecryptionRequired) {
                                    EncodingDetector encodingDetector = new EncodingDetector();
                                    String detectedCharSet = encodingDetector.detect(fileName);
                                    BufferedReader br = new BufferedReader(new InputStreamReader(firstStream = new FileInputStream(txtFle), detectedCharSet));
                                    while ((line = br.readLine()) != null) {
                                        textSB.append(line + "\n");
                                    }
                                    br.close();
                                } else {
                                    FileInputStream fs = new FileInputStream(txtFle);
                                    final byte barr[] = new byte[(int) txtFle.length()];
                                    fs.read(barr);
                                    fs.close();
                                    textSB.append(Cipher.decode(new String(barr, "UTF8")));
                                }
                                returnFlag = 0;
                            } catch (Exception eee) {
                                try {
                                    if (firstStream != null) firstStream.close();
                                    if (!isDecryptionRequired) {
                                        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(txtFle)));
                                        while ((line = br.readLine()) != null) {
                                            textSB.append(line + "\n");
                                        }
                                        br.close();
                                    } else {
                                        FileInputStream fs = new FileInputStream(txtFle);
                                        final byte barr[] = new byte[(int) txtFle.length()];
                                        fs.read(barr);
                                        fs.close();
                                        textSB.append(Cipher.decode(new String(barr, "UTF8")));
                                    }
                                    returnFlag = 0;
                                } catch (Exception ex) {
                                    returnFlag = 3;
                                }
                            }
                            int start;
                            int end;
                            try {
                                // Each section is enclosed between two copies of its separator
                                if (textSB.length() > sepSize * 2) {
                                    start = textSB.indexOf(defaultPredictionSepString, 0);
                                    start = start + sepSize;
                                    end = textSB.indexOf(defaultPredictionSepString, start);
                                    if (start >= sepSize && end != -1) {
                                        fileContentDefaultPrediction.append(textSB.subSequence(start, end));
                                    }
                                    start = textSB.indexOf(subWisePredictionSepString, 0);
                                    start = start + sepSize;
                                    end = textSB.indexOf(subWisePredictionSepString, start);
                                    if (start >= sepSize && end != -1) {
                                        fileContentSubjectWisePrediction.append(textSB.subSequence(start, end));
                                    }
                                    start = textSB.indexOf(quickInputTextsSepString, 0);
                                    start = start + sepSize;
                                    end = textSB.indexOf(quickInputTextsSepString, start);
                                    if (start >= sepSize && end != -1) {
                                        fileContentQuickInputText.append(textSB.subSequence(start, end));
                                    }
                                    start = textSB.indexOf(autoFillTextsSepString, 0);
                                    start = start + sepSize;
                                    end = textSB.indexOf(autoFillTextsSepString, start);
                                    if (start >= sepSize && end != -1) {
                                        fileContentAutoFillText.append(textSB.subSequence(start, end));
                                    }
                                    start = textSB.indexOf(keyboardlayoutsLangSepString, 0);
                                    start = start + sepSize;
                                    end = textSB.indexOf(keyboardlayoutsLangSepString, start);
                                    if (start >= sepSize && end != -1) {
                                        fileContentKeyboardLayoutsLang.append(textSB.subSequence(start, end));
                                    }
                                    start = textSB.indexOf(keyboardlayoutsSymbSepString, 0);
                                    start = start + sepSize;
                                    end = textSB.indexOf(keyboardlayoutsSymbSepString, start);
                                    if (start >= sepSize && end != -1) {
                                        fileContentKeyboardLayoutsSymb.append(textSB.subSequence(start, end));
                                    }
                                }
                            } catch (Exception exe) {
                                singleInstance = false;
                            }
                        }
                    }
                } else {
                    returnFlag = 2;
                }
            } catch (Exception ex) {
                returnFlag = 0;
                singleInstance = false;
            }
            return returnFlag;
        }

        @Override
        protected void onPostExecute(Integer returnFlagNum) {
            try {
                singleInstance = false;
                if (toast != null) {
                    toast.cancel();
                }
                if (returnFlagNum == 1) {
                    showToastInIntentService("Enter a valid text file name with .txt extension.");
                } else if (returnFlagNum == 2) {
                    showToastInIntentService("File not exist -Enter a valid text file name with extension.");
                } else if (returnFlagNum == 3) {
                    showToastInIntentService("Error in reading file.");
                } else {
                    // Stays set until the insert task finishes.
                    singleInstance = true;
                    InsertDataToDBTask dbFl = new InsertDataToDBTask();
                    dbFl.execute();
                }
            } catch (Exception ex) {
            }
        }
    }

    public Toast showToastInIntentService(final String sometext) {
        Toast toast;
        try {
            toast = new Toast(getActivity().getApplicationContext());
            final Toast finalToast = toast;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View layout = inflater.inflate(R.layout.amk_toast, (ViewGroup) getActivity().findViewById(R.id.custom_toast_layout));
                    TextView text = layout.findViewById(R.id.textToShow);
                    text.setText(sometext);
                    finalToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    finalToast.setDuration(Toast.LENGTH_LONG);
                    finalToast.setView(layout);
                    finalToast.show();
                }
            });
        } catch (Exception ex) {
            toast = null;
        }

        return toast;
    }

    public class EncodingDetector {
        public EncodingDetector() {
        }

        public String detect(String file) {
            String detectedCharset = "";
            byte[] buf = new byte[4096];

            FileInputStream fis;

            try {
                fis = new FileInputStream(file);
                UniversalDetector detector = new UniversalDetector(null);
                int nread;
                while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
                    detector.handleData(buf, 0, nread);
                }
                detector.dataEnd();
                String charset = detector.getDetectedCharset();
                if (charset != null) {
                    detectedCharset = charset;
                }

                detector.reset();
                fis.close();
            } catch (Exception e) {
            }

            return detectedCharset;
        }
    }
}
