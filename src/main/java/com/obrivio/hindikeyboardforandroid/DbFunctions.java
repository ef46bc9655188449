/*
 * Stores and reads the keyboard's SQLite data: typed words for prediction (a general table and a
 * subject-wise table chosen by a boolean), per-word usage counts, keyword-to-text shortcuts,
 * keyboard layouts, language layouts and per-app field autofill values. Most methods follow one
 * shape: get a database from DBConnection.getInstance(context).openDataBase(), run one query,
 * insert, update or delete, then close the cursor and database in a finally block. The cursor and
 * database handles are instance fields shared by all methods, so each call overwrites what the
 * previous one left there. Failures are caught inside each method and become a default result: an
 * empty list or blank bean, 0, false, or -1 for methods that report status as an int. Words reach
 * the prediction tables either directly through saveInputText or after counting through
 * saveInputTextAutoMode, and both route through the private existence checks and insert helpers.
 */
package com.obrivio.hindikeyboardforandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An instance carries only the Context used to reach DBConnection plus the two handles below; no
 * query results are kept between calls, so a new instance can be made wherever a Context is
 * available.
 */
public class DbFunctions {
    /**
     * Cursor of the most recent query. The finally blocks close it, and the delete methods, which
     * never query, still close whatever an earlier call left here.
     */
    private Cursor cursor;
    /**
     * Used only to obtain the database through DBConnection.getInstance.
     */
    private Context context;
    /**
     * Handle from the most recent openDataBase call; each method reassigns it before use and
     * closes it when done, while the null-bean early returns close the handle an earlier call left
     * behind.
     */
    private SQLiteDatabase openDB = null;

    public DbFunctions(Context context) {
        this.context = context;
    }

    /**
     * Builds the suggestion list: the keyword itself first, then other distinct words from the
     * chosen table that start with it. Example: keyword "ka" with stored words "ka", "kal", "kam"
     * gives ["ka", "kal", "kam"]; the stored "ka" is skipped so the keyword appears only once. A
     * null keyword gives an empty list, and a blank one such as "  " gives a list holding only
     * that blank keyword.
     */
    public List<String> getPredictionList(String keyword, boolean isSubjectWise) {
        List<String> wordList = new ArrayList<>();
        if (keyword == null) {
            return wordList;
        }
        wordList.add(keyword);
        if (keyword.trim().length() < 1) {
            return wordList;
        }
        // isSubjectWise picks between two tables that are both read and written through a single
        // "word" column; the same choice recurs in every prediction method.
        String TABLE_NAME = isSubjectWise ? "SUBJECT_WISE_PREDICTION" : "PREDICTION_LIST";
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                // LIKE treats % and _ inside the keyword as wildcards, and SQLite's LIKE ignores
                // ASCII case by default, so "Ka" also matches "kal".
                String pattern = keyword + "%";
                // The orderBy and limit arguments are null, so the ordering and the ten-row cap
                // travel inside the selection text after the LIKE test; only the pattern is bound
                // as an argument.
                this.cursor = this.openDB.query(true, TABLE_NAME, new String[]{"word"}, "word LIKE ? ORDER BY word LIMIT 10 COLLATE UNICODE", new String[]{pattern}, null, null, null, null);
                int count = 0;
                if (this.cursor != null) {
                    while (true) {
                        if (!this.cursor.moveToNext()) {
                            break;
                        } else if (!keyword.equals(this.cursor.getString(0))) {
                            wordList.add(this.cursor.getString(0));
                            count++;
                            // Second cap matching the SQL limit of ten, counting only the words
                            // added after the keyword.
                            if (count >= 10) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            // An exception keeps whatever was collected so far, at minimum the keyword, and still
            // returns it; the finally block closes both handles after the return value is fixed.
            return wordList;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Returns every distinct word of the chosen table in ascending order of the word column, or an
     * empty list if the query fails; unlike getPredictionList there is no cap on the number of
     * rows.
     */
    public List<String> getPredictionWords(boolean isSubjectWise) {
        List<String> wordList = new ArrayList<>();
        String TABLE_NAME = isSubjectWise ? "SUBJECT_WISE_PREDICTION" : "PREDICTION_LIST";
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                this.cursor = this.openDB.query(true, TABLE_NAME, new String[]{"word"}, null, null, null, null, "word", null);
                if (this.cursor != null) {
                    while (this.cursor.moveToNext()) {
                        wordList.add(this.cursor.getString(0));
                    }
                }
            } catch (Exception e) {
            }
            return wordList;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Counts non-null words in the chosen table with COUNT(word); the value is read with getInt
     * and widened to long, and a failure returns 0, so 0 does not tell an empty table from an
     * error.
     */
    public long getPredictionListWordCount(boolean isSubjectWise) {
        long wordCount = 0;
        String TABLE_NAME = isSubjectWise ? "SUBJECT_WISE_PREDICTION" : "PREDICTION_LIST";
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                StringBuilder contents = new StringBuilder();
                contents.append("SELECT COUNT(word) FROM ").append(TABLE_NAME);
                this.cursor = this.openDB.rawQuery(contents.toString(), null);
                if (this.cursor != null) {
                    // An aggregate without GROUP BY yields exactly one row, so the cursor is moved
                    // to it without checking the result.
                    this.cursor.moveToFirst();
                    wordCount = this.cursor.getInt(0);
                }
            } catch (Exception ex) {
            }
            return wordCount;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Runnable that stores a word straight into a prediction table without counting uses; its two
     * fields hold the constructor arguments that run reads.
     */
    private class saveInputTextThread implements Runnable {
        String inputText = "";
        boolean isSubjectWise = false;

        public saveInputTextThread(String inputText, boolean isSubjectWise) {
            this.inputText = inputText;
            this.isSubjectWise = isSubjectWise;
        }

        @Override // java.lang.Runnable
        public void run() {
            try {
                // Null and words shorter than two characters are ignored; for example "a" is not
                // stored while "ab" is.
                if (this.inputText != null && this.inputText.length() >= 2) {
                    // A word with a stored usage count above 0 has its counter row removed first,
                    // so the word is not tracked in both USAGE_COUNT and a prediction table; a
                    // failed lookup returns -1 and leaves the counter row alone.
                    if (DbFunctions.this.isInputTextExistInUsageCountList(this.inputText) > 0) {
                        DbFunctions.this.deleteWordFromUsageCounter(this.inputText);
                    }
                    String TABLE_NAME = this.isSubjectWise ? "SUBJECT_WISE_PREDICTION" : "PREDICTION_LIST";
                    // The boolean result of addInputText is not used, so a failed store is silent
                    // on this path.
                    DbFunctions.this.addInputText(this.inputText, TABLE_NAME);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Runs the store-as-typed path on the caller's thread by calling run() directly rather than
     * starting a Thread, so the database work finishes before this method returns; every exception
     * is swallowed.
     */
    public void saveInputText(String inputText, boolean isSubjectWise) {
        try {
            saveInputTextThread saveInputTextThread = new saveInputTextThread(inputText, isSubjectWise);
            saveInputTextThread.run();
        } catch (Exception ex) {
        }
    }

    /**
     * Inserts a whole list in one transaction: all rows are committed together when the loop
     * finishes, and any exception inside rolls back the rows inserted so far and returns false. An
     * empty list commits an empty transaction and returns true.
     */
    public boolean addInputTextBatchInsert(List<String> inputTexts, boolean isSubjectWise) {
        boolean success = true;
        try {
            String TABLE_NAME = isSubjectWise ? "SUBJECT_WISE_PREDICTION" : "PREDICTION_LIST";
            this.openDB = DBConnection.getInstance(this.context).openDataBase();
            this.openDB.beginTransaction();
            // One ContentValues is reused; its single "word" key is overwritten on each pass, so
            // no value from an earlier row carries into the next.
            ContentValues initialValues = new ContentValues();
            for (String inputText : inputTexts) {
                initialValues.put("word", inputText);
                // With CONFLICT_IGNORE, a row that breaks a
                // table constraint is skipped, and the rest of the batch continues.
                this.openDB.insertWithOnConflict(TABLE_NAME, null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
            }
            // Setting the success mark before endTransaction is what makes endTransaction commit;
            // the catch paths skip it, which rolls back.
            this.openDB.setTransactionSuccessful();
        } catch (Exception ex) {
            success = false;
            // Ends the transaction without the success mark, so every row inserted before the
            // exception is discarded.
            this.openDB.endTransaction();
            if (this.openDB != null) {
                this.openDB.close();
            }
            return success;
        } catch (Throwable th) {
            // Errors that are not Exceptions also end the transaction uncommitted and close the
            // database, then propagate to the caller.
            this.openDB.endTransaction();
            if (this.openDB != null) {
                this.openDB.close();
            }
            throw th;
        }
        this.openDB.endTransaction();
        if (this.openDB != null) {
            this.openDB.close();
        }
        return success;
    }

    /**
     * Inserts one word into the named prediction table on its own connection. success turns false
     * only when an exception escapes, for example from opening the database; SQLiteDatabase.insert
     * reports a rejected row by returning -1 instead of throwing, and that row id is not read
     * here.
     */
    private synchronized boolean addInputText(String inputText, String TABLE_NAME) {
        boolean success;
        success = true;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                ContentValues cv = new ContentValues();
                cv.put("word", inputText);
                this.openDB.insert(TABLE_NAME, null, cv);
            } catch (Exception e) {
                success = false;
            }
            return success;
        } finally {
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Removes every row whose word equals the argument. Returns 1 whether or not any row matched,
     * and -1 only when an exception is thrown.
     */
    public int deleteWordFromPredictionList(String word, boolean isSubjectWise) {
        int success = 1;
        try {
            try {
                String TABLE_NAME = isSubjectWise ? "SUBJECT_WISE_PREDICTION" : "PREDICTION_LIST";
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                this.openDB.delete(TABLE_NAME, "word=?", new String[]{word});
            } catch (Exception e) {
                success = -1;
            }
            return success;
        } finally {
            // No cursor is opened in this method; the close acts on the one an earlier query left
            // in the shared field.
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Empties the chosen prediction table with an unconditional delete; returns 1 on completion
     * and -1 on exception, never a row count.
     */
    public int deletePredictionTexts(boolean isSubjectWise) {
        int success = 1;
        try {
            try {
                String TABLE_NAME = isSubjectWise ? "SUBJECT_WISE_PREDICTION" : "PREDICTION_LIST";
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                this.openDB.delete(TABLE_NAME, null, null);
            } catch (Exception ex) {
                success = -1;
            }
            return success;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /* Counts uses of a word and moves it into the prediction list once it has been typed twice. */
    private class saveInputTextAutoModeThread implements Runnable {
        String inputText = "";
        boolean isSubjectWise = false;

        public saveInputTextAutoModeThread(String inputText, boolean isSubjectWise) {
            this.inputText = inputText;
            this.isSubjectWise = isSubjectWise;
        }

        @Override // java.lang.Runnable
        public void run() {
            try {
                // Same two-character minimum as the direct path; null or shorter input is neither
                // counted nor stored.
                if (this.inputText == null || this.inputText.length() < 2) {
                    return;
                }
                String TABLE_NAME = this.isSubjectWise ? "SUBJECT_WISE_PREDICTION" : "PREDICTION_LIST";
                // predCount is 1 when the word is already predicted, 0 when absent and -1 when the
                // lookup failed; count is the stored usage count, 0 when the word has no counter
                // row, and -1 on failure.
                int predCount = DbFunctions.this.isInputTextExistInPredictionList(this.inputText, TABLE_NAME);
                int count = DbFunctions.this.isInputTextExistInUsageCountList(this.inputText);
                // An already-predicted word needs no counting, and any leftover counter row is
                // removed so the two tables do not both hold it.
                if (predCount == 1) {
                    if (count > 0) {
                        DbFunctions.this.deleteWordFromUsageCounter(this.inputText);
                    }
                } else if (count == -1) {
                } else {
                    // Reached when predCount is 0 or -1 and the count lookup succeeded, so a
                    // failed prediction lookup still lets the word be counted. A missing counter
                    // row is created with 1; an existing one is raised by one.
                    if (count == 0) {
                        DbFunctions.this.addInputTextToUsageCounter(this.inputText, 1);
                    } else {
                        DbFunctions.this.updateInputTextCount(this.inputText, count + 1);
                    }
                    // Promotion threshold of two uses. Trace for "ghar": the first call finds
                    // count 0, inserts a counter of 1, and 1 < 2 stops. The second call finds
                    // count 1, updates it to 2, and 2 >= 2 deletes the counter row and inserts
                    // "ghar" into the prediction table, so the update just written is discarded at
                    // once. A third call finds predCount 1.
                    if (count + 1 >= 2) {
                        DbFunctions.this.deleteWordFromUsageCounter(this.inputText);
                        // The counter row is already gone when this insert runs, so if the insert
                        // fails the word starts counting again from zero on its next use.
                        DbFunctions.this.addInputText(this.inputText, TABLE_NAME);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Runs the counting path on the caller's thread through a direct run() call; exceptions are
     * swallowed and nothing is returned, so callers cannot tell whether the word was counted or
     * promoted.
     */
    public void saveInputTextAutoMode(String inputText, boolean isSubjectWise) {
        try {
            saveInputTextAutoModeThread saveInputTextAutoModeThread = new saveInputTextAutoModeThread(inputText, isSubjectWise);
            saveInputTextAutoModeThread.run();
        } catch (Exception ex) {
        }
    }

    /**
     * Returns 1 when the table holds a row equal to inputText, 0 when it holds none and -1 when
     * the query throws. TABLE_NAME is appended into the SQL text rather than bound, so it must be
     * one of the fixed prediction table names the callers pass.
     */
    private synchronized int isInputTextExistInPredictionList(String inputText, String TABLE_NAME) {
        int success = 0;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                StringBuilder contents = new StringBuilder();
                contents.append("SELECT word FROM ").append(TABLE_NAME).append(" WHERE word=?");
                this.cursor = this.openDB.rawQuery(contents.toString(), new String[]{inputText});
                // Each returned row is re-checked with String.equals; the first exact match stops
                // the scan with 1, and running out of rows leaves 0.
                if (this.cursor != null && this.cursor.moveToFirst()) {
                    while (true) {
                        if (!inputText.equals(this.cursor.getString(0))) {
                            if (!this.cursor.moveToNext()) {
                                break;
                            }
                        } else {
                            success = 1;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                success = -1;
            }
            return success;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Returns the count column of the USAGE_COUNT row whose word equals inputText, 0 when no such
     * row exists and -1 when the query throws. A row whose stored count is 0 looks the same as a
     * missing row, and both callers treat the two alike as "not counted".
     */
    private synchronized int isInputTextExistInUsageCountList(String inputText) {
        int success = 0;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                this.cursor = this.openDB.rawQuery("SELECT word,count FROM USAGE_COUNT WHERE word=?", new String[]{inputText});
                if (this.cursor != null && this.cursor.moveToFirst()) {
                    while (true) {
                        if (!inputText.equals(this.cursor.getString(0))) {
                            if (!this.cursor.moveToNext()) {
                                break;
                            }
                        } else {
                            // Column 1 is count, following the order of the SELECT list.
                            success = this.cursor.getInt(1);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                success = -1;
            }
            return success;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Overwrites the count for the word; it returns nothing and swallows every exception, so
     * callers cannot tell whether the count changed, and a word without a counter row is left
     * untouched.
     */
    private void updateInputTextCount(String inputText, int newCount) {
        try {
            this.openDB = DBConnection.getInstance(this.context).openDataBase();
            ContentValues cv = new ContentValues();
            cv.put("count", Integer.valueOf(newCount));
            this.openDB.update("USAGE_COUNT", cv, "word=?", new String[]{inputText});
        } catch (Exception ex) {
        } finally {
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Inserts a new counter row with the given count, which the auto-mode path passes as 1.
     * Returns false only on an exception, not when insert rejects the row.
     */
    private synchronized boolean addInputTextToUsageCounter(String inputText, int count) {
        boolean success;
        success = true;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                ContentValues cv = new ContentValues();
                cv.put("word", inputText);
                cv.put("count", Integer.valueOf(count));
                this.openDB.insert("USAGE_COUNT", null, cv);
            } catch (Exception ex) {
                success = false;
            }
            return success;
        } finally {
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Deletes the counter row for word; returns 1 whether or not a row existed and -1 on
     * exception. Public, so callers outside the save paths can also drop a word's progress.
     */
    public synchronized int deleteWordFromUsageCounter(String word) {
        int success = 1;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                this.openDB.delete("USAGE_COUNT", "word=?", new String[]{word});
            } catch (Exception ex) {
                success = -1;
            }
            return success;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Number of counter rows with a non-null word, that is words seen but not yet promoted; 0 both
     * for an empty table and on error.
     */
    public long getWordCountFromUsageCountTable() {
        long wordCount = 0;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                StringBuilder contents = new StringBuilder();
                contents.append("SELECT COUNT(word) FROM ").append("USAGE_COUNT");
                this.cursor = this.openDB.rawQuery(contents.toString(), null);
                if (this.cursor != null) {
                    this.cursor.moveToFirst();
                    wordCount = this.cursor.getInt(0);
                }
            } catch (Exception ex) {
            }
            return wordCount;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Clears all usage counters, so every word in progress starts again from zero on its next use;
     * returns 1 on completion and -1 on exception.
     */
    public int deleteUsageCounter() {
        int success = 1;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                this.openDB.delete("USAGE_COUNT", null, null);
            } catch (Exception ex) {
                success = -1;
            }
            return success;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Reports whether a quick-text shortcut exists for keyword: 1 if the returned row's keyword
     * equals it, 0 if none, -1 on error. The SQL asks for at most one row, so the loop inspects at
     * most one.
     */
    public synchronized int isKeywordExistInList(String keyword) {
        int value = 0;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                this.cursor = this.openDB.rawQuery("SELECT keyword,content FROM QUICK_INPUT_TEXT WHERE keyword=? ORDER BY keyword LIMIT 1 COLLATE UNICODE", new String[]{keyword});
                if (this.cursor != null && this.cursor.moveToFirst()) {
                    while (true) {
                        if (!keyword.equals(this.cursor.getString(0))) {
                            if (!this.cursor.moveToNext()) {
                                break;
                            }
                        } else {
                            value = 1;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                value = -1;
            }
            return value;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Reverse lookup: returns the keyword of a row whose content equals the argument, taking the
     * first row in keyword order because of the one-row limit. Returns "" when nothing matches and
     * also on error, so an empty string means "not found" either way.
     */
    public synchronized String isContentExistInList(String content) {
        String value = "";
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                this.cursor = this.openDB.rawQuery("SELECT keyword,content FROM QUICK_INPUT_TEXT WHERE content=? ORDER BY keyword LIMIT 1 COLLATE UNICODE", new String[]{content});
                if (this.cursor != null && this.cursor.moveToFirst()) {
                    while (true) {
                        if (!content.equals(this.cursor.getString(1))) {
                            if (!this.cursor.moveToNext()) {
                                break;
                            }
                        } else {
                            value = this.cursor.getString(0);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                value = "";
            }
            return value;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Adds one shortcut; keyword and content must both be non-empty or nothing is written and
     * false is returned, and a null argument throws at length() and also yields false. true means
     * the insert call returned, not that a row was necessarily added.
     */
    public synchronized boolean addItemToQuickInputText(String keyword, String content) {
        boolean result;
        result = false;
        try {
            if (keyword.length() != 0) {
                if (content.length() != 0) {
                    this.openDB = DBConnection.getInstance(this.context).openDataBase();
                    ContentValues cv = new ContentValues();
                    cv.put("keyword", keyword);
                    cv.put("content", content);
                    this.openDB.insert("QUICK_INPUT_TEXT", null, cv);
                    result = true;
                }
            }
        } catch (Exception ex) {
            result = false;
        } finally {
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
        return result;
    }

    /**
     * Bulk-adds shortcuts in one transaction; each entry's key and value are turned into text with
     * toString, and entries where either is empty are skipped rather than failing the batch. A
     * null key or value throws inside the loop, which rolls back every row added so far and
     * returns false.
     */
    public boolean addItemBatchInsert(List<Map.Entry> items) {
        boolean success = true;
        try {
            this.openDB = DBConnection.getInstance(this.context).openDataBase();
            this.openDB.beginTransaction();
            ContentValues initialValues = new ContentValues();
            for (Map.Entry entry : items) {
                if (entry.getKey().toString().length() != 0 && entry.getValue().toString().length() != 0) {
                    // Both keys are rewritten for every kept entry, so the reused ContentValues
                    // never carries a keyword or content from the previous entry.
                    initialValues.put("keyword", entry.getKey().toString());
                    initialValues.put("content", entry.getValue().toString());
                    this.openDB.insertWithOnConflict("QUICK_INPUT_TEXT", null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            this.openDB.setTransactionSuccessful();
        } catch (Exception ex) {
            success = false;
            // No success mark was set, so endTransaction discards all rows of this batch.
            this.openDB.endTransaction();
            if (this.openDB != null) {
                this.openDB.close();
            }
            return success;
        } catch (Throwable th) {
            this.openDB.endTransaction();
            if (this.openDB != null) {
                this.openDB.close();
            }
            throw th;
        }
        this.openDB.endTransaction();
        if (this.openDB != null) {
            this.openDB.close();
        }
        return success;
    }

    /**
     * Replaces the content of every row with this keyword and returns how many rows changed, so 0
     * means the keyword does not exist; -1 on exception. The keyword column itself is never
     * changed here.
     */
    public int updateItemInQuickInputText(String keyword, String content) {
        int value = 0;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                ContentValues cv = new ContentValues();
                cv.put("content", content);
                value = this.openDB.update("QUICK_INPUT_TEXT", cv, "keyword=?", new String[]{keyword});
            } catch (Exception ex) {
                value = -1;
            }
            return value;
        } finally {
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Returns the number of rows deleted for the keyword, 0 when it is absent, or -1 on exception.
     */
    public synchronized int deleteItemFromQuickInputText(String keyword) {
        int success = 0;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                success = this.openDB.delete("QUICK_INPUT_TEXT", "keyword=?", new String[]{keyword});
            } catch (Exception ex) {
                success = -1;
            }
            return success;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Deletes every shortcut; returns 1 however many rows were removed, and -1 on exception.
     */
    public int deleteAllFromQuickInputTexts() {
        int success = 1;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                this.openDB.delete("QUICK_INPUT_TEXT", null, null);
            } catch (Exception ex) {
                success = -1;
            }
            return success;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Number of rows with a non-null keyword; 0 both for an empty table and on error.
     */
    public long getQuickInputTextsCount() {
        long count = 0;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                StringBuilder contents = new StringBuilder();
                contents.append("SELECT COUNT(keyword) FROM ").append("QUICK_INPUT_TEXT");
                this.cursor = this.openDB.rawQuery(contents.toString(), null);
                if (this.cursor != null) {
                    this.cursor.moveToFirst();
                    count = this.cursor.getInt(0);
                }
            } catch (Exception ex) {
            }
            return count;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Looks up one shortcut by exact keyword and returns it as a keyword/content entry. When
     * keyword is null, nothing matches or the query fails, the result is an entry of two empty
     * strings rather than null, so callers test the key's length.
     */
    public Map.Entry getQuickInputText(String keyword) {
        Map.Entry<String, String> value = new AbstractMap.SimpleEntry<>("", "");
        if (keyword == null) {
            return value;
        }
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                this.cursor = this.openDB.query(true, "QUICK_INPUT_TEXT", new String[]{"keyword", "content"}, "keyword = ?", new String[]{keyword}, null, null, null, null);
                if (this.cursor != null) {
                    while (true) {
                        if (!this.cursor.moveToNext()) {
                            break;
                        } else if (keyword.equals(this.cursor.getString(0))) {
                            String key = this.cursor.getString(0);
                            String content = this.cursor.getString(1);
                            value = new AbstractMap.SimpleEntry<>(key, content);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
            return value;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /* An empty keyword lists all entries; otherwise keyword prefix matches are tried first, then content substring matches. */
    public List<Map.Entry> getQuickInputTextList(String keyword, int start, int size) {
        List<Map.Entry> entries = new ArrayList<>();
        // end is passed as SQLite's second LIMIT number, which is a row count, not an end
        // position: LIMIT start,end skips start rows and returns up to end rows. Example: start
        // 20, size 10 gives LIMIT 20,30, up to 30 rows from the 21st onward, and the loops keep
        // only the first 10, which are rows 21 to 30.
        int end = start + size;
        // i counts rows taken across all three phases; a later phase runs only while the list is
        // still empty, so i is 0 whenever one starts.
        int i = 0;
        // Null returns an empty list before any query is made.
        if (keyword == null) {
            return entries;
        }
        if (keyword.length() == 0) {
            try {
                try {
                    this.openDB = DBConnection.getInstance(this.context).openDataBase();
                    // start and end are concatenated as numbers into the selection string together
                    // with the ordering and the LIMIT clause; no argument is bound in this phase.
                    this.cursor = this.openDB.query(true, "QUICK_INPUT_TEXT", new String[]{"keyword", "content"}, "keyword IS NOT NULL ORDER BY keyword LIMIT " + start + "," + end + " COLLATE UNICODE", null, null, null, null, null);
                    if (this.cursor != null) {
                        while (true) {
                            if (!this.cursor.moveToNext()) {
                                break;
                            }
                            String key = this.cursor.getString(0);
                            String value = this.cursor.getString(1);
                            Map.Entry entry = new AbstractMap.SimpleEntry<>(key, value);
                            entries.add(entry);
                            i++;
                            // Stops at size entries even though the query may return up to
                            // start+size rows.
                            if (i >= size) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            } finally {
                if (this.cursor != null) {
                    this.cursor.close();
                }
                if (this.openDB != null) {
                    this.openDB.close();
                }
            }
        }
        String pattern = keyword + "%";
        // Also reached for an empty keyword when the first query added nothing; the pattern is
        // then "%", which matches every non-null keyword, and the substring phase can follow with
        // "%%".
        if (entries.size() == 0) {
            try {
                try {
                    this.openDB = DBConnection.getInstance(this.context).openDataBase();
                    this.cursor = this.openDB.query(true, "QUICK_INPUT_TEXT", new String[]{"keyword", "content"}, "keyword LIKE ? ORDER BY keyword LIMIT " + start + "," + end + " COLLATE UNICODE", new String[]{pattern}, null, null, null, null);
                    if (this.cursor != null) {
                        while (true) {
                            if (!this.cursor.moveToNext()) {
                                break;
                            }
                            String key = this.cursor.getString(0);
                            String content = this.cursor.getString(1);
                            Map.Entry entry = new AbstractMap.SimpleEntry<>(key, content);
                            entries.add(entry);
                            i++;
                            if (i >= size) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            } finally {
                if (this.cursor != null) {
                    this.cursor.close();
                }
                if (this.openDB != null) {
                    this.openDB.close();
                }
            }
        }
        String substringPattern = "%" + keyword + "%";
        // Last resort: content containing the keyword anywhere. Example: with no keyword starting
        // with "addr", a shortcut whose content includes "addr" is returned.
        if (entries.size() == 0) {
            try {
                try {
                    this.openDB = DBConnection.getInstance(this.context).openDataBase();
                    this.cursor = this.openDB.query(true, "QUICK_INPUT_TEXT", new String[]{"keyword", "content"}, "content LIKE ? ORDER BY keyword LIMIT " + start + "," + end + " COLLATE UNICODE", new String[]{substringPattern}, null, null, null, null);
                    if (this.cursor != null) {
                        while (true) {
                            if (!this.cursor.moveToNext()) {
                                break;
                            }
                            String key = this.cursor.getString(0);
                            String content = this.cursor.getString(1);
                            Map.Entry entry = new AbstractMap.SimpleEntry<>(key, content);
                            entries.add(entry);
                            i++;
                            if (i >= size) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            } finally {
                if (this.cursor != null) {
                    this.cursor.close();
                }
                if (this.openDB != null) {
                    this.openDB.close();
                }
            }
        }
        // May be empty when no phase matched or when the queries threw, since each phase swallows
        // its own exception.
        return entries;
    }

    /**
     * Counts the rows the matching phase of getQuickInputTextList draws from, in the same fallback
     * order: all rows for an empty keyword, then keyword prefix, then content substring, each
     * tried only while the count is still 0. The total ignores paging; for example 25 matches at a
     * size of 10 span three pages.
     */
    public int getQuickInputTextListCount(String keyword) {
        int count = 0;
        if (keyword == null) {
            return count;
        }
        if (keyword.length() == 0) {
            try {
                try {
                    this.openDB = DBConnection.getInstance(this.context).openDataBase();
                    StringBuilder contents = new StringBuilder();
                    contents.append("SELECT COUNT(keyword) FROM ").append("QUICK_INPUT_TEXT");
                    this.cursor = this.openDB.rawQuery(contents.toString(), null);
                    if (this.cursor != null && this.cursor.moveToNext()) {
                        count = this.cursor.getInt(0);
                    }
                } catch (Exception e) {
                    // A failure here is treated as zero, which sends the method on to the prefix
                    // count.
                    count = 0;
                }
            } finally {
                if (this.cursor != null) {
                    this.cursor.close();
                }
                if (this.openDB != null) {
                    this.openDB.close();
                }
            }
        }
        String pattern = keyword + "%";
        if (count == 0) {
            try {
                try {
                    this.openDB = DBConnection.getInstance(this.context).openDataBase();
                    // The projection itself is COUNT(keyword), so the single result row carries
                    // the number of prefix matches; DISTINCT has no effect on a one-row aggregate.
                    this.cursor = this.openDB.query(true, "QUICK_INPUT_TEXT", new String[]{"COUNT(keyword)"}, "keyword LIKE ? ORDER BY keyword COLLATE UNICODE", new String[]{pattern}, null, null, null, null);
                    if (this.cursor != null && this.cursor.moveToNext()) {
                        count = this.cursor.getInt(0);
                    }
                } catch (Exception e) {
                }
            } finally {
                if (this.cursor != null) {
                    this.cursor.close();
                }
                if (this.openDB != null) {
                    this.openDB.close();
                }
            }
        }
        String substringPattern = "%" + keyword + "%";
        // Reached only when both earlier counts are 0, mirroring the list method's last phase.
        if (count == 0) {
            try {
                try {
                    this.openDB = DBConnection.getInstance(this.context).openDataBase();
                    this.cursor = this.openDB.query(true, "QUICK_INPUT_TEXT", new String[]{"COUNT(keyword)"}, "content LIKE ? ORDER BY keyword COLLATE UNICODE", new String[]{substringPattern}, null, null, null, null);
                    if (this.cursor != null && this.cursor.moveToNext()) {
                        count = this.cursor.getInt(0);
                    }
                } catch (Exception e) {
                }
            } finally {
                if (this.cursor != null) {
                    this.cursor.close();
                }
                if (this.openDB != null) {
                    this.openDB.close();
                }
            }
        }
        return count;
    }

    /**
     * A layout is identified by name and char_type together, so the same name under another type
     * reports 0. Returns 1 on an exact name match, 0 when absent, -1 on error.
     */
    public synchronized int isLayoutNameExistInList(String layoutName, String layoutType) {
        int value = 0;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                this.cursor = this.openDB.rawQuery("SELECT layout_name FROM KEYBOARD_LAYOUT WHERE layout_name=? AND char_type=? ORDER BY layout_name LIMIT 1 COLLATE UNICODE", new String[]{layoutName, layoutType});
                if (this.cursor != null && this.cursor.moveToFirst()) {
                    while (true) {
                        if (!layoutName.equals(this.cursor.getString(0))) {
                            if (!this.cursor.moveToNext()) {
                                break;
                            }
                        } else {
                            value = 1;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                value = -1;
            }
            return value;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Returns the new row id from insert, 0 when the bean is null or its name or type is empty,
     * and -1 when an exception is thrown, such as a null name or type failing at length(). insert
     * also returns -1 when it rejects a row, so -1 covers both kinds of failure.
     */
    public synchronized long addKeyboardLayout(BeanLayoutItem bean) {
        long success = 0;
        if (bean == null) {
            // No database has been opened by this call yet; this closes the handle an earlier call
            // left in the shared field.
            if (this.openDB != null) {
                this.openDB.close();
            }
            return 0;
        }
        try {
            String key = bean.getLayoutName();
            String layoutType = bean.getLayoutType();
            String charSetShiftOff = bean.getCharSetShiftOff();
            String charSetShiftOn = bean.getCharSetShiftOn();
            // Only the name and type are checked; the shift-off and shift-on character sets are
            // stored as given, even if empty.
            if (key.length() != 0) {
                if (layoutType.length() != 0) {
                    this.openDB = DBConnection.getInstance(this.context).openDataBase();
                    ContentValues cv = new ContentValues();
                    cv.put("layout_name", key);
                    cv.put("char_type", layoutType);
                    cv.put("char_set_shift_off", charSetShiftOff);
                    cv.put("char_set_shift_on", charSetShiftOn);
                    success = this.openDB.insert("KEYBOARD_LAYOUT", null, cv);
                }
            }
        } catch (Exception e) {
            success = -1;
            Log.e("addKeyboardLayout", e.toString());
        } finally {
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
        return success;
    }

    /**
     * Rows with an empty name or type are skipped. All four keys are put for every kept row, so
     * nothing carries over in the reused ContentValues. CONFLICT_IGNORE skips rows that
     * break a constraint.
     */
    public boolean addKeyboardLayoutBatchInsert(List<BeanLayoutItem> items) {
        boolean success = true;
        try {
            this.openDB = DBConnection.getInstance(this.context).openDataBase();
            this.openDB.beginTransaction();
            ContentValues initialValues = new ContentValues();
            // A null bean, or a null name or type, throws here, which rolls back the whole batch
            // and returns false.
            for (BeanLayoutItem entry : items) {
                if (entry.getLayoutName().length() != 0 && entry.getLayoutType().length() != 0) {
                    initialValues.put("layout_name", entry.getLayoutName());
                    initialValues.put("char_type", entry.getLayoutType());
                    initialValues.put("char_set_shift_off", entry.getCharSetShiftOff());
                    initialValues.put("char_set_shift_on", entry.getCharSetShiftOn());
                    this.openDB.insertWithOnConflict("KEYBOARD_LAYOUT", null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            this.openDB.setTransactionSuccessful();
        } catch (Exception ex) {
            success = false;
            this.openDB.endTransaction();
            if (this.openDB != null) {
                this.openDB.close();
            }
            return success;
        } catch (Throwable th) {
            this.openDB.endTransaction();
            if (this.openDB != null) {
                this.openDB.close();
            }
            throw th;
        }
        this.openDB.endTransaction();
        if (this.openDB != null) {
            this.openDB.close();
        }
        return success;
    }

    /**
     * Rewrites only the two character sets of the layout matched by name and type. Returns rows
     * changed, which is 0 when no such layout exists and also for a null bean or an empty name or
     * type, and -1 on exception.
     */
    public int updateKeyboardLayoutItem(BeanLayoutItem bean) {
        int value = 0;
        if (bean == null) {
            if (this.openDB != null) {
                this.openDB.close();
            }
            return 0;
        }
        try {
            String key = bean.getLayoutName();
            String keyType = bean.getLayoutType();
            String charSetShiftOff = bean.getCharSetShiftOff();
            String charSetShiftOn = bean.getCharSetShiftOn();
            if (key.length() != 0) {
                if (keyType.length() != 0) {
                    this.openDB = DBConnection.getInstance(this.context).openDataBase();
                    ContentValues cv = new ContentValues();
                    cv.put("char_set_shift_off", charSetShiftOff);
                    cv.put("char_set_shift_on", charSetShiftOn);
                    value = this.openDB.update("KEYBOARD_LAYOUT", cv, "layout_name=? AND char_type=?", new String[]{key, keyType});
                }
            }
        } catch (Exception ex) {
            value = -1;
        } finally {
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
        return value;
    }

    /**
     * Deletes the layout with this name and type; returns rows removed, or -1 on exception.
     */
    public synchronized int deleteKeyboardLayoutItem(String layoutName, String charType) {
        int success = 0;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                success = this.openDB.delete("KEYBOARD_LAYOUT", "layout_name=? AND char_type=?", new String[]{layoutName, charType});
            } catch (Exception ex) {
                success = -1;
            }
            return success;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Counts layouts of every type together.
     */
    public long getKeyboardLayoutCount() {
        long count = 0;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                StringBuilder contents = new StringBuilder();
                contents.append("SELECT COUNT(layout_name) FROM ").append("KEYBOARD_LAYOUT");
                this.cursor = this.openDB.rawQuery(contents.toString(), null);
                if (this.cursor != null) {
                    this.cursor.moveToFirst();
                    count = this.cursor.getInt(0);
                }
            } catch (Exception ex) {
            }
            return count;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Returns the layout with this exact name and type, or a BeanLayoutItem built from two empty
     * strings when layoutName is null, no row matches or the query fails. Only the name is
     * re-checked in Java because the WHERE clause already fixes char_type.
     */
    public BeanLayoutItem getKeyboardLayoutDetails(String layoutName, String charType) {
        BeanLayoutItem bean = new BeanLayoutItem("", "");
        if (layoutName == null) {
            return bean;
        }
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                this.cursor = this.openDB.query(true, "KEYBOARD_LAYOUT", new String[]{"layout_name", "char_type", "char_set_shift_off", "char_set_shift_on"}, "layout_name = ? AND char_type=?", new String[]{layoutName, charType}, null, null, null, null);
                if (this.cursor != null) {
                    while (true) {
                        if (!this.cursor.moveToNext()) {
                            break;
                        } else if (layoutName.equals(this.cursor.getString(0))) {
                            BeanLayoutItem bean2 = new BeanLayoutItem(this.cursor.getString(0), this.cursor.getString(1));
                            bean2.setCharSetShiftOff(this.cursor.getString(2));
                            bean2.setCharSetShiftOn(this.cursor.getString(3));
                            bean = bean2;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
            return bean;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * An empty charType lists layouts of every type; otherwise only that type. A null charType
     * throws at length() inside the try, so the result is an empty list. No ORDER BY is given.
     */
    public List<BeanLayoutItem> getKeyboardLayoutList(String charType) {
        List<BeanLayoutItem> items = new ArrayList<>();
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                if (charType.length() == 0) {
                    this.cursor = this.openDB.query(true, "KEYBOARD_LAYOUT", new String[]{"layout_name", "char_type", "char_set_shift_off", "char_set_shift_on"}, null, null, null, null, null, null);
                } else {
                    this.cursor = this.openDB.query(true, "KEYBOARD_LAYOUT", new String[]{"layout_name", "char_type", "char_set_shift_off", "char_set_shift_on"}, "char_type=?", new String[]{charType}, null, null, null, null);
                }
                if (this.cursor != null) {
                    while (this.cursor.moveToNext()) {
                        // Columns are read by position in the projection order: name, type,
                        // shift-off set, shift-on set.
                        BeanLayoutItem bean = new BeanLayoutItem(this.cursor.getString(0), this.cursor.getString(1));
                        bean.setCharSetShiftOff(this.cursor.getString(2));
                        bean.setCharSetShiftOn(this.cursor.getString(3));
                        items.add(bean);
                    }
                }
            } catch (Exception e) {
            }
            return items;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Language layouts are keyed by name alone, unlike KEYBOARD_LAYOUT rows; returns 1, 0 or -1 in
     * the same way as isLayoutNameExistInList.
     */
    public synchronized int isLanguageLayoutNameExistInList(String layoutName) {
        int value = 0;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                this.cursor = this.openDB.rawQuery("SELECT layout_name FROM KEYBOARD_LAYOUT_LANGUAGE WHERE layout_name=? ORDER BY layout_name LIMIT 1 COLLATE UNICODE", new String[]{layoutName});
                if (this.cursor != null && this.cursor.moveToFirst()) {
                    while (true) {
                        if (!layoutName.equals(this.cursor.getString(0))) {
                            if (!this.cursor.moveToNext()) {
                                break;
                            }
                        } else {
                            value = 1;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                value = -1;
            }
            return value;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Same rules as addKeyboardLayout for a language layout, which stores its type in layout_type
     * and adds two columns, the icon and the word separator characters. Returns the row id, 0 for
     * a null bean or an empty name or type, and -1 on exception.
     */
    public synchronized long addLanguageKeyboardLayout(BeanLangLayoutItem bean) {
        long success = 0;
        if (bean == null) {
            if (this.openDB != null) {
                this.openDB.close();
            }
            return 0;
        }
        try {
            String key = bean.getLayoutName();
            String layoutType = bean.getLayoutType();
            String layoutIcon = bean.getLayoutIcon();
            String charSetShiftOff = bean.getCharSetShiftOff();
            String charSetShiftOn = bean.getCharSetShiftOn();
            String WORD_SEPARATOR_CHARS = bean.getWordSepChars();
            if (key.length() != 0) {
                if (layoutType.length() != 0) {
                    this.openDB = DBConnection.getInstance(this.context).openDataBase();
                    ContentValues cv = new ContentValues();
                    cv.put("layout_name", key);
                    cv.put("layout_type", layoutType);
                    cv.put("layout_icon", layoutIcon);
                    cv.put("char_set_shift_off", charSetShiftOff);
                    cv.put("char_set_shift_on", charSetShiftOn);
                    cv.put("word_separator_chars", WORD_SEPARATOR_CHARS);
                    success = this.openDB.insert("KEYBOARD_LAYOUT_LANGUAGE", null, cv);
                }
            }
        } catch (Exception e) {
            success = -1;
        } finally {
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
        return success;
    }

    /**
     * One transaction for all beans: an empty name or type skips a bean, and any exception rolls
     * back every insert of this call and returns false. All six keys are rewritten for each kept
     * bean, so no value carries over in the reused ContentValues.
     */
    public boolean addLanguageKeyboardLayoutBatchInsert(List<BeanLangLayoutItem> items) {
        boolean success = true;
        try {
            this.openDB = DBConnection.getInstance(this.context).openDataBase();
            this.openDB.beginTransaction();
            ContentValues initialValues = new ContentValues();
            for (BeanLangLayoutItem entry : items) {
                if (entry.getLayoutName().length() != 0 && entry.getLayoutType().length() != 0) {
                    initialValues.put("layout_name", entry.getLayoutName());
                    initialValues.put("layout_type", entry.getLayoutType());
                    initialValues.put("layout_icon", entry.getLayoutIcon());
                    initialValues.put("char_set_shift_off", entry.getCharSetShiftOff());
                    initialValues.put("char_set_shift_on", entry.getCharSetShiftOn());
                    initialValues.put("word_separator_chars", entry.getWordSepChars());
                    this.openDB.insertWithOnConflict("KEYBOARD_LAYOUT_LANGUAGE", null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            this.openDB.setTransactionSuccessful();
        } catch (Exception ex) {
            success = false;
            this.openDB.endTransaction();
            if (this.openDB != null) {
                this.openDB.close();
            }
            return success;
        } catch (Throwable th) {
            this.openDB.endTransaction();
            if (this.openDB != null) {
                this.openDB.close();
            }
            throw th;
        }
        this.openDB.endTransaction();
        if (this.openDB != null) {
            this.openDB.close();
        }
        return success;
    }

    /**
     * Updates the icon, both character sets and the separators of the language layout matched by
     * name alone. The type must be non-empty for the update to run, yet it is neither matched nor
     * changed. Returns rows changed, 0 for a null bean or an empty name or type, and -1 on
     * exception.
     */
    public int updateLangKeyboardLayoutItem(BeanLangLayoutItem bean) {
        int value = 0;
        if (bean == null) {
            if (this.openDB != null) {
                this.openDB.close();
            }
            return 0;
        }
        try {
            String key = bean.getLayoutName();
            String keyType = bean.getLayoutType();
            String layoutIcon = bean.getLayoutIcon();
            String charSetShiftOff = bean.getCharSetShiftOff();
            String charSetShiftOn = bean.getCharSetShiftOn();
            String WORD_SEPARATOR_CHARS = bean.getWordSepChars();
            if (key.length() != 0) {
                if (keyType.length() != 0) {
                    this.openDB = DBConnection.getInstance(this.context).openDataBase();
                    ContentValues cv = new ContentValues();
                    cv.put("char_set_shift_off", charSetShiftOff);
                    cv.put("char_set_shift_on", charSetShiftOn);
                    cv.put("layout_icon", layoutIcon);
                    cv.put("word_separator_chars", WORD_SEPARATOR_CHARS);
                    value = this.openDB.update("KEYBOARD_LAYOUT_LANGUAGE", cv, "layout_name=?", new String[]{key});
                }
            }
        } catch (Exception e) {
            value = -1;
        } finally {
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
        return value;
    }

    /**
     * Deletes by name; returns rows removed, or -1 on exception.
     */
    public synchronized int deleteLangKeyboardLayoutItem(String layoutName) {
        int success = 0;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                success = this.openDB.delete("KEYBOARD_LAYOUT_LANGUAGE", "layout_name=?", new String[]{layoutName});
            } catch (Exception ex) {
                success = -1;
            }
            return success;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Counts language layouts with a non-null name; 0 both for an empty table and on error.
     */
    public long getLangKeyboardLayoutCount() {
        long count = 0;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                StringBuilder contents = new StringBuilder();
                contents.append("SELECT COUNT(layout_name) FROM ").append("KEYBOARD_LAYOUT_LANGUAGE");
                this.cursor = this.openDB.rawQuery(contents.toString(), null);
                if (this.cursor != null) {
                    this.cursor.moveToFirst();
                    count = this.cursor.getInt(0);
                }
            } catch (Exception ex) {
            }
            return count;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Fills a BeanLangLayoutItem from the row with this exact name, reading the six columns by
     * position; returns the bean built from two empty strings when nothing matches, layoutName is
     * null or the query fails.
     */
    public BeanLangLayoutItem getLangKeyboardLayoutDetails(String layoutName) {
        BeanLangLayoutItem bean = new BeanLangLayoutItem("", "");
        if (layoutName == null) {
            return bean;
        }
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                this.cursor = this.openDB.query(true, "KEYBOARD_LAYOUT_LANGUAGE", new String[]{"layout_name", "layout_type", "layout_icon", "char_set_shift_off", "char_set_shift_on", "word_separator_chars"}, "layout_name = ?", new String[]{layoutName}, null, null, null, null);
                if (this.cursor != null) {
                    while (this.cursor.moveToNext()) {
                        if (layoutName.equals(this.cursor.getString(0))) {
                            BeanLangLayoutItem bean2 = new BeanLangLayoutItem(this.cursor.getString(0), this.cursor.getString(1));
                            bean2.setLayoutIcon(this.cursor.getString(2));
                            bean2.setCharSetShiftOff(this.cursor.getString(3));
                            bean2.setCharSetShiftOn(this.cursor.getString(4));
                            bean2.setWordSepChars(this.cursor.getString(5));
                            bean = bean2;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
            return bean;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Lists every language layout with no filter and no ORDER BY; an exception part-way keeps the
     * beans already added and returns them.
     */
    public List<BeanLangLayoutItem> getLangKeyboardLayoutList() {
        List<BeanLangLayoutItem> items = new ArrayList<>();
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                this.cursor = this.openDB.query(true, "KEYBOARD_LAYOUT_LANGUAGE", new String[]{"layout_name", "layout_type", "layout_icon", "char_set_shift_off", "char_set_shift_on", "word_separator_chars"}, null, null, null, null, null, null);
                if (this.cursor != null) {
                    while (true) {
                        if (!this.cursor.moveToNext()) {
                            break;
                        }
                        BeanLangLayoutItem bean = new BeanLangLayoutItem(this.cursor.getString(0), this.cursor.getString(1));
                        bean.setLayoutIcon(this.cursor.getString(2));
                        bean.setCharSetShiftOff(this.cursor.getString(3));
                        bean.setCharSetShiftOn(this.cursor.getString(4));
                        bean.setWordSepChars(this.cursor.getString(5));
                        items.add(bean);
                    }
                }
            } catch (Exception e) {
            }
            return items;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Returns 1 when a row exists for this package and field, 0 when none does, and -1 on error.
     * Unlike the other existence checks it tests that the returned package_name is non-empty
     * rather than equal to the argument, so an empty packageName gives 0 even when a matching row
     * exists.
     */
    public synchronized int isValueExistInAutoFillList(String packageName, String ResourceId) {
        int ret = 0;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                this.cursor = this.openDB.rawQuery("SELECT package_name,field_id,value FROM AUTO_FILL WHERE package_name=? AND field_id=? ORDER BY package_name LIMIT 1 COLLATE UNICODE", new String[]{packageName, ResourceId});
                if (this.cursor != null && this.cursor.moveToFirst()) {
                    while (true) {
                        if (this.cursor.getString(0).length() != 0) {
                            ret = 1;
                            break;
                        } else if (!this.cursor.moveToNext()) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                ret = -1;
                Log.e("isValueExist-", e.toString());
            }
            return ret;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Stores one value for an app package and field id; both must be non-empty, while the value is
     * stored as given. Returns true once the insert call returns, and false when a key is empty or
     * an exception is thrown, as a null package or field does at length().
     */
    public synchronized boolean addItemToAutoFillList(String packageName, String ResourceId, String value) {
        boolean success;
        success = false;
        try {
            if (packageName.length() != 0) {
                if (ResourceId.length() != 0) {
                    this.openDB = DBConnection.getInstance(this.context).openDataBase();
                    ContentValues cv = new ContentValues();
                    cv.put("package_name", packageName);
                    cv.put("field_id", ResourceId);
                    cv.put("value", value);
                    this.openDB.insert("AUTO_FILL", null, cv);
                    success = true;
                }
            }
        } catch (Exception e) {
            success = false;
            Log.e("addItemToAutoFillList-", e.toString());
        } finally {
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
        return success;
    }

    /**
     * Bulk-adds autofill rows in one transaction with the same skip and rollback rules as the
     * other batch inserts; the value is not checked, and an exception is logged before the
     * rollback.
     */
    public boolean addAutoFillItemBatchInsert(List<BeanAutoFillItem> items) {
        boolean success = true;
        try {
            this.openDB = DBConnection.getInstance(this.context).openDataBase();
            this.openDB.beginTransaction();
            ContentValues initialValues = new ContentValues();
            for (BeanAutoFillItem item : items) {
                if (item.getPackageName().toString().length() != 0 && item.getFieldId().toString().length() != 0) {
                    initialValues.put("package_name", item.getPackageName());
                    initialValues.put("field_id", item.getFieldId());
                    initialValues.put("value", item.getValue());
                    this.openDB.insertWithOnConflict("AUTO_FILL", null, initialValues, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            this.openDB.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("AutoFillIBatchInsert-", e.toString());
            success = false;
            this.openDB.endTransaction();
            if (this.openDB != null) {
                this.openDB.close();
            }
            return success;
        } catch (Throwable th) {
            this.openDB.endTransaction();
            if (this.openDB != null) {
                this.openDB.close();
            }
            throw th;
        }
        this.openDB.endTransaction();
        if (this.openDB != null) {
            this.openDB.close();
        }
        return success;
    }

    /**
     * Replaces the value stored for a package and field pair; returns rows changed, 0 when the
     * pair is absent, and -1 on exception.
     */
    public int updateItemInAutoFill(String packageName, String ResourceId, String value) {
        int ret = 0;
        try {
            try {
                Log.i("updateItemInAutoFill", "updating...");
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                ContentValues cv = new ContentValues();
                cv.put("value", value);
                ret = this.openDB.update("AUTO_FILL", cv, "package_name=? AND field_id=?", new String[]{packageName, ResourceId});
            } catch (Exception e) {
                ret = -1;
            }
            return ret;
        } finally {
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Deletes the pair's row; returns rows removed, or -1 after logging the exception.
     */
    public synchronized int deleteItemFromAutoFill(String packageName, String ResourceId) {
        int ret = 0;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                ret = this.openDB.delete("AUTO_FILL", "package_name=? AND field_id=?", new String[]{packageName, ResourceId});
            } catch (Exception e) {
                ret = -1;
                Log.e("deleteItemFromAutoFill", e.toString());
            }
            return ret;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Clears the autofill table; returns 1 on completion however many rows were removed, and -1 on
     * exception.
     */
    public int deleteAllFromAutoFill() {
        int ret = 1;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                this.openDB.delete("AUTO_FILL", null, null);
            } catch (Exception e) {
                ret = -1;
                Log.e("deleteAllFromAutoFill", e.toString());
            }
            return ret;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Rows with a non-null package name; 0 both for an empty table and after a logged error.
     */
    public long getAutoFillItemCount() {
        long count = 0;
        try {
            try {
                this.openDB = DBConnection.getInstance(this.context).openDataBase();
                StringBuilder contents = new StringBuilder();
                contents.append("SELECT COUNT(package_name) FROM ").append("AUTO_FILL");
                this.cursor = this.openDB.rawQuery(contents.toString(), null);
                if (this.cursor != null) {
                    this.cursor.moveToFirst();
                    count = this.cursor.getInt(0);
                }
            } catch (Exception ex) {
                Log.e("getAutoFillItemCount", ex.toString());
            }
            return count;
        } finally {
            if (this.cursor != null) {
                this.cursor.close();
            }
            if (this.openDB != null) {
                this.openDB.close();
            }
        }
    }

    /**
     * Returns the row for this package and field, or a bean of three empty strings when either
     * argument is null, nothing matches or the query fails; the loop re-checks only the field id.
     */
    public BeanAutoFillItem getAutoFillItem(String packageName, String ResourceId) {
        BeanAutoFillItem bean = new BeanAutoFillItem("", "", "");
        if (packageName != null) {
            if (ResourceId != null) {
                try {
                    try {
                        this.openDB = DBConnection.getInstance(this.context).openDataBase();
                        this.cursor = this.openDB.query(true, "AUTO_FILL", new String[]{"package_name", "field_id", "value"}, "package_name = ? AND field_id=?", new String[]{packageName, ResourceId}, null, null, null, null);
                        if (this.cursor != null) {
                            while (true) {
                                if (!this.cursor.moveToNext()) {
                                    break;
                                } else if (ResourceId.equals(this.cursor.getString(1))) {
                                    String luTempPackageName = this.cursor.getString(0);
                                    String luTemp_ResourceId = this.cursor.getString(1);
                                    String luTemp_value = this.cursor.getString(2);
                                    bean = new BeanAutoFillItem(luTempPackageName, luTemp_ResourceId, luTemp_value);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("getAutoFillItem", e.toString());
                    }
                } finally {
                    if (this.cursor != null) {
                        this.cursor.close();
                    }
                    if (this.openDB != null) {
                        this.openDB.close();
                    }
                }
            }
        }
        return bean;
    }

    /* An empty text lists all entries; otherwise package name prefix matches are tried first, then value substring matches. */
    public List<BeanAutoFillItem> getAutoFillList(String packageName, int start, int size) {
        List<BeanAutoFillItem> items = new ArrayList<>();
        // As in getQuickInputTextList, end is used as the LIMIT row count: start 0, size 5 gives
        // LIMIT 0,5, and start 5, size 5 gives LIMIT 5,10, which the loop cuts to five items.
        int end = start + size;
        Log.i("getAutoFillList", "text--" + packageName);
        if (packageName == null) {
            return items;
        }
        // count tracks items taken across phases; a later phase only starts while the list is
        // empty, when count is still 0.
        int count = 0;
        if (packageName.length() == 0) {
            try {
                try {
                    this.openDB = DBConnection.getInstance(this.context).openDataBase();
                    this.cursor = this.openDB.query(true, "AUTO_FILL", new String[]{"package_name", "field_id", "value"}, "package_name ORDER BY package_name LIMIT " + start + "," + end + " COLLATE UNICODE", null, null, null, null, null);
                    if (this.cursor != null) {
                        while (true) {
                            if (!this.cursor.moveToNext()) {
                                break;
                            }
                            String luTempPackageName = this.cursor.getString(0);
                            String luTemp_ResourceId = this.cursor.getString(1);
                            String luTemp_value = this.cursor.getString(2);
                            BeanAutoFillItem bean = new BeanAutoFillItem(luTempPackageName, luTemp_ResourceId, luTemp_value);
                            items.add(bean);
                            count++;
                            // Stops at size items even though the LIMIT lets up to start+size rows
                            // through.
                            if (count >= size) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("getAutoFillList", e.toString());
                }
            } finally {
                if (this.cursor != null) {
                    this.cursor.close();
                }
                if (this.openDB != null) {
                    this.openDB.close();
                }
            }
        }
        String pattern = packageName + "%";
        // With an empty text this still runs if the first query added nothing, using "%" so every
        // non-null package name matches.
        if (items.size() == 0) {
            try {
                try {
                    this.openDB = DBConnection.getInstance(this.context).openDataBase();
                    this.cursor = this.openDB.query(true, "AUTO_FILL", new String[]{"package_name", "field_id", "value"}, "package_name LIKE ? ORDER BY package_name LIMIT " + start + "," + end + " COLLATE UNICODE", new String[]{pattern}, null, null, null, null);
                    if (this.cursor != null) {
                        while (true) {
                            if (!this.cursor.moveToNext()) {
                                break;
                            }
                            String luTempPackageName = this.cursor.getString(0);
                            String luTemp_ResourceId = this.cursor.getString(1);
                            String luTemp_value = this.cursor.getString(2);
                            BeanAutoFillItem bean = new BeanAutoFillItem(luTempPackageName, luTemp_ResourceId, luTemp_value);
                            items.add(bean);
                            count++;
                            if (count >= size) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("getAutoFillList", e.toString());
                }
            } finally {
                if (this.cursor != null) {
                    this.cursor.close();
                }
                if (this.openDB != null) {
                    this.openDB.close();
                }
            }
        }
        String substringPattern = "%" + packageName + "%";
        // Searches stored values, not package names, for the text anywhere inside; reached only
        // when the earlier phases added nothing.
        if (items.size() == 0) {
            try {
                try {
                    this.openDB = DBConnection.getInstance(this.context).openDataBase();
                    this.cursor = this.openDB.query(true, "AUTO_FILL", new String[]{"package_name", "field_id", "value"}, "value LIKE ? ORDER BY package_name LIMIT " + start + "," + end + " COLLATE UNICODE", new String[]{substringPattern}, null, null, null, null);
                    if (this.cursor != null) {
                        while (true) {
                            if (!this.cursor.moveToNext()) {
                                break;
                            }
                            String luTempPackageName = this.cursor.getString(0);
                            String luTemp_ResourceId = this.cursor.getString(1);
                            String luTemp_value = this.cursor.getString(2);
                            BeanAutoFillItem bean = new BeanAutoFillItem(luTempPackageName, luTemp_ResourceId, luTemp_value);
                            items.add(bean);
                            count++;
                            if (count >= size) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("getAutoFillList", e.toString());
                }
            } finally {
                if (this.cursor != null) {
                    this.cursor.close();
                }
                if (this.openDB != null) {
                    this.openDB.close();
                }
            }
        }
        return items;
    }

    /**
     * Counts with the same phase order as getAutoFillList so a caller can size pages to match: the
     * total for an empty text, then the package prefix, then the value substring, each used only
     * while the count is still 0.
     */
    public int getAutoFillListCount(String text) {
        int count = 0;
        Log.i("getAutoFillListCount", "text--" + text);
        if (text == null) {
            return count;
        }
        if (text.length() == 0) {
            try {
                try {
                    this.openDB = DBConnection.getInstance(this.context).openDataBase();
                    StringBuilder contents = new StringBuilder();
                    contents.append("SELECT COUNT(package_name) FROM ").append("AUTO_FILL");
                    this.cursor = this.openDB.rawQuery(contents.toString(), null);
                    if (this.cursor != null && this.cursor.moveToNext()) {
                        count = this.cursor.getInt(0);
                    }
                } catch (Exception e) {
                    Log.e("getAutoFillListCount", e.toString());
                    // A failure here is treated as zero, which sends the method on to the prefix
                    // count.
                    count = 0;
                }
            } finally {
                if (this.cursor != null) {
                    this.cursor.close();
                }
                if (this.openDB != null) {
                    this.openDB.close();
                }
            }
        }
        String pattern = text + "%";
        if (count == 0) {
            try {
                try {
                    this.openDB = DBConnection.getInstance(this.context).openDataBase();
                    this.cursor = this.openDB.query(true, "AUTO_FILL", new String[]{"COUNT(package_name)"}, "package_name LIKE ? ORDER BY package_name COLLATE UNICODE", new String[]{pattern}, null, null, null, null);
                    if (this.cursor != null && this.cursor.moveToNext()) {
                        count = this.cursor.getInt(0);
                    }
                } catch (Exception e) {
                    Log.e("getAutoFillListCount", e.toString());
                }
            } finally {
                if (this.cursor != null) {
                    this.cursor.close();
                }
                if (this.openDB != null) {
                    this.openDB.close();
                }
            }
        }
        String substringPattern = "%" + text + "%";
        if (count == 0) {
            try {
                try {
                    this.openDB = DBConnection.getInstance(this.context).openDataBase();
                    this.cursor = this.openDB.query(true, "AUTO_FILL", new String[]{"COUNT(package_name)"}, "value LIKE ? ORDER BY package_name COLLATE UNICODE", new String[]{substringPattern}, null, null, null, null);
                    if (this.cursor != null && this.cursor.moveToNext()) {
                        count = this.cursor.getInt(0);
                    }
                } catch (Exception e) {
                    Log.e("getAutoFillListCount", e.toString());
                }
                // Returning inside the try still runs the finally block, so both handles are
                // closed before the count reaches the caller; the value equals what the final
                // return would give.
                return count;
            } finally {
                if (this.cursor != null) {
                    this.cursor.close();
                }
                if (this.openDB != null) {
                    this.openDB.close();
                }
            }
        }
        return count;
    }
}
