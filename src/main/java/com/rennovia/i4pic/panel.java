/*
 * Builds a letter-puzzle board inside MyActivity1: one empty answer cell per letter of word, and
 * ten letter tiles in two rows of five. Tapping a tile moves its letter into the leftmost empty
 * answer cell, and tapping that cell sends the letter back. All board state lives in view text,
 * where an empty string marks a free cell or a used tile. After each placement the answer cells
 * are joined and compared with word. Paid hints reveal one correct letter, are saved as a mask in
 * default shared preferences and are replayed when the panel is built.
 */
package com.rennovia.i4pic;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennovia.i4pic.dialogs.dialogCongratulation;

import java.util.ArrayList;
import java.util.List;

public class panel {
    MyActivity1 con;
    /**
     * Static, so it holds the word of the most recently built panel; the constructor overwrites
     * this initial value.
     */
    public static String word = "ВОДА";

    /**
     * Order matters: word is copied from the activity before the board is built, because setAnswer
     * and getTileLetters read the static word. Saved hints are restored last, because they fill
     * answer cells and hide tiles that must already exist.
     */
    public panel(MyActivity1 activity) {
        con = activity;
        word = con.word;
        setPanel();
        showSavedHints();
    }

    private void setPanel() {
        String[] letters = getTileLetters();
        setAnswer();
        for (int i = 0; i < 10; i++) {
            final View panel_letter = con.getLayoutInflater().inflate(R.layout.panel_letter, null);
            panel_letter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View emptyAnswerCell = getFirstWithoutLetters();
                    final String currentLetter = ((TextView) v.findViewById(R.id.letter)).getText().toString();
                    // A full answer row or a used tile, whose text is cleared below, makes the tap
                    // do nothing, so a used tile stays inert even though its listener remains.
                    if (emptyAnswerCell != null && !currentLetter.equals("")) {
                        ((TextView) emptyAnswerCell.findViewById(R.id.letter)).setText(currentLetter);
                        // The check runs as soon as the cell holds the letter, so the tap that
                        // completes the word is the one that opens the dialog.
                        chekWordFinish();
                        ((TextView) v.findViewById(R.id.letter)).setText("");
                        ((TextView) v.findViewById(R.id.letter)).setVisibility(View.INVISIBLE);
                        // Tapping the filled answer cell sends its letter back to the tile it
                        // came from (v). It then drops its own listener, so a second tap does
                        // nothing until the cell is filled again.
                        emptyAnswerCell.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View cell) {
                                String cellLetter = ((TextView) cell.findViewById(R.id.letter)).getText().toString();
                                ((TextView) v.findViewById(R.id.letter)).setText(cellLetter);
                                ((TextView) v.findViewById(R.id.letter)).setVisibility(View.VISIBLE);
                                ((TextView) cell.findViewById(R.id.letter)).setText("");
                                cell.setOnClickListener(null);
                            }
                        });
                    }
                }
            });
            ((TextView) panel_letter.findViewById(R.id.letter)).setText(letters[i]);
            if (i < 5) {
                ((LinearLayout) con.findViewById(R.id.panel_row1)).addView(panel_letter);
            } else {
                ((LinearLayout) con.findViewById(R.id.panel_row2)).addView(panel_letter);
            }
        }
    }


    /**
     * Adds one answer cell per character of word. Words longer than six characters use
     * answer_letter7, so a four-letter word such as ВОДА gets four answer_letter cells.
     */
    private void setAnswer() {
        for (int i = 0; i < word.length(); i++) {
            View answerItem;
            if (word.length() > 6) {
                answerItem = con.getLayoutInflater().inflate(R.layout.answer_letter7, null);
            } else {
                answerItem = con.getLayoutInflater().inflate(R.layout.answer_letter, null);
            }
            ((LinearLayout) con.findViewById(R.id.answer)).addView(answerItem);
        }
    }


    /**
     * Returns ten tile letters. The word's own letters come first, and the other slots get random
     * picks, repeats allowed, from con.letters minus every letter found in the word. The first
     * word.length slots are then each swapped with a random slot. For ВОДА, slots 0 to 3 start as
     * В, О, Д, А. This needs con.letters set, with at least one letter outside the word when the
     * word is shorter than ten.
     */
    private String[] getTileLetters() {
        char[] allLetters = con.letters.toCharArray();
        char[] wordToGess = word.toCharArray();
        String filtredLetters = "";
        for (int i = 0; i < allLetters.length; i++) {
            //contained in word?
            if (!isContan(wordToGess, allLetters[i])) {
                filtredLetters += allLetters[i];
            }
        }
        Log.d("filtredLetters",filtredLetters);
        //add in word rest random letters   
        String[] res = new String[10];
        for (int i = 0; i < 10; i++) {
            if(i<wordToGess.length){
                res[i] = wordToGess[i]+"";
            }else{
                int n = (int)(filtredLetters.length()*Math.random());
                res[i] = filtredLetters.charAt(n)+"";
            } 
        }
        //shuffle
        for (int i = 0; i < wordToGess.length; i++) {
            // Any of the ten slots can be the swap partner, so word letters can land among the
            // fillers and fillers can move forward.
            int n = (int) (res.length * Math.random());
            String temp = res[i];
            res[i] = res[n];
            res[n] = temp;
        }
        return res;
    }
    /**
     * Linear scan for l in word; compareTo of two Characters returns 0 exactly when the chars are
     * equal.
     */
    boolean isContan(char[] word,char l){
        for(int i=0;i< word.length;i++){
            if(new Character(word[i]).compareTo(new Character(l))==0){
                return true;
            }
        }
        return false;
    }
    private String[] getLettters() {
        ArrayList<String> letters = new ArrayList<String>();
        for (int i = 0; i < con.letters.length(); i++) {
            String l = "" + con.letters.charAt(i);
            if (!word.contains(l)) {
                letters.add(l);
            } else {
                Log.d("blah_remove", "" + l);
            }
        }
        for (int i = 0; i < letters.size(); i++) {
            Log.d("blah_lettersList", "" + con.letters.charAt(i));
        }
        String blah = word;
        for (int i = 0; i < 10 - word.length(); i++) {
            int q = (int) (Math.random() * letters.size());
            blah += con.letters.substring(q, q + 1);
            letters.remove(q);
        }
        Log.d("blah", "\"" + blah + "\"");
        char[] blaArr = blah.toCharArray();
        List<String> blahList = new ArrayList<String>();
        for (int i = 0; i < blaArr.length; i++) {
            blahList.add("" + blaArr[i]);
            Log.d("blah_add", "" + blaArr[i]);
        }

        String[] res = new String[blahList.size()];
        for (int i = 0; i < res.length; i++) {
            Log.d("blah_size", "" + blahList.size());
            int n = (int) Math.round(blahList.size() * Math.random() - 0.6);
            res[i] = blahList.get(n);
            Log.d("blah_n", "n=" + n + " " + blahList.get(n));
            blahList.remove(n);
        }
        Log.d("blah", "" + res);
        return res;
    }

    /**
     * Returns the first answer cell, left to right, with empty text, so a cell emptied in the
     * middle is refilled before later ones; returns null when none is empty.
     */
    View getFirstWithoutLetters() {
        int count = ((LinearLayout) con.findViewById(R.id.answer)).getChildCount();
        for (int i = 0; i < count; i++) {
            if (((TextView) ((LinearLayout) con.findViewById(R.id.answer)).getChildAt(i).findViewById(R.id.letter)).getText().toString().equals("")) {
                return ((LinearLayout) con.findViewById(R.id.answer)).getChildAt(i);
            }
        }
        return null;
    }

    //reveal one letter of the answer
    public void showLetterHint() {
        LinearLayout answerL = (LinearLayout) con.findViewById(R.id.answer);
        //clear letters
        for (int i = 0; i < answerL.getChildCount(); i++) {
            // Fires the cell's listener where one is set. A cell filled from a tile returns its
            // letter and empties itself, while empty cells and hint cells have no listener and
            // keep their text.
            answerL.getChildAt(i).performClick();// clear
        }
        //get error letters
        List<Integer> wrongCells = new ArrayList<Integer>();
        for (int i = 0; i < answerL.getChildCount(); i++) {
            // After clearing only hint letters remain, so the wrong cells are exactly the
            // unrevealed ones; cell index i doubles as the index into word.
            if (!((TextView) answerL.getChildAt(i).findViewById(R.id.letter)).getText().toString().equals(word.charAt(i) + "")) {
                wrongCells.add(i);
            }
        }
        //pick a random letter to reveal
        if (wrongCells.size() != 0) {
            // Picks a random position in wrongCells, then takes the cell index stored there; e.g.
            // wrongCells [0, 2, 3] with random position 1 gives cell 2.
            int q = (int)(Math.random() * wrongCells.size());
            q=wrongCells.get(q);
            //publish hint
            coins.addCoins(con, -coins.HINT_SHOW_CHAR_PRICE);
            ((TextView) con.findViewById(R.id.balance_top)).setText("" + coins.getCoins(con));

            ((TextView) answerL.getChildAt(q).findViewById(R.id.letter)).setText(word.toCharArray()[q] + "");
            ((TextView) answerL.getChildAt(q).findViewById(R.id.letter)).setTextColor(Color.YELLOW);
            // The revealed letter takes one matching tile out of play, so the remaining tiles
            // still cover the remaining cells.
            disablePanelItem(word.toCharArray()[q] + "");
            saveHintItem(q);
            // Revealing the last missing letter can complete the word, so the check runs here too.
            chekWordFinish();
        }
    }

    /**
     * Marks cell q as revealed in a per-level mask that has one character per letter of word: '_'
     * if hidden, the letter if revealed. The key is "word" + levelID + folder name, so level 3 on
     * a Russian-language device uses "word3ru", and each language keeps its own hints.
     */
    private void saveHintItem(int q) {


        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(con);
        String defaultHintStr = "_____________________________________________________________";
        defaultHintStr = defaultHintStr.substring(0, word.length());
        String hintStr = sharedPrefs.getString("word" + con.levelID + readXmlAs.getFolderName(), defaultHintStr);
        StringBuilder mask = new StringBuilder(hintStr);

        // Example: q = 2 for ВОДА turns a fresh mask of four underscores into __Д_.
        mask.setCharAt(q, word.charAt(q));
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("word" + con.levelID+ readXmlAs.getFolderName(), mask.toString());
        editor.commit();

    }

    /**
     * Replays saved hints onto the freshly built board. Each non-underscore mask position i fills
     * answer cell i in yellow and removes one matching tile.
     */
    private void showSavedHints() {
        LinearLayout answerL = (LinearLayout) con.findViewById(R.id.answer);
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(con);
        // With no saved mask the default is empty, so the loop does not run.
        char[] hWord = sharedPrefs.getString("word" + con.levelID+ readXmlAs.getFolderName(), "").toCharArray();
        for (int i = 0; i < hWord.length; i++) {
            if (hWord[i] != '_') {
                Log.d("hint_", " " + i + "-" + hWord[i] + "\n");
                View letterView = answerL.getChildAt(i);

                ((TextView) letterView.findViewById(R.id.letter)).setText(hWord[i] + "");
                ((TextView) letterView.findViewById(R.id.letter)).setTextColor(Color.YELLOW);
                disablePanelItem(hWord[i] + "");
            }
        }

    }

    /**
     * Hides the first tile, row one before row two, whose text equals s, then stops. A letter that
     * occurs twice in the word therefore needs two calls to remove two tiles, and when no tile
     * matches nothing changes.
     */
    private void disablePanelItem(String s) {
        Log.d("hint_", " dis-\"" + s + "\"");
        LinearLayout row1 = (LinearLayout) con.findViewById(R.id.panel_row1);
        LinearLayout row2 = (LinearLayout) con.findViewById(R.id.panel_row2);

        for (int i = 0; i < row1.getChildCount(); i++) {
            if (((TextView) row1.getChildAt(i).findViewById(R.id.letter)).getText().toString().equals(s)) {
                ((TextView) row1.getChildAt(i).findViewById(R.id.letter)).setText("");
                ((TextView) row1.getChildAt(i).findViewById(R.id.letter)).setOnClickListener(null);
                ((TextView) row1.getChildAt(i).findViewById(R.id.letter)).setVisibility(View.INVISIBLE);
                return;
            }
        }
        for (int i = 0; i < row2.getChildCount(); i++) {
            if (((TextView) row2.getChildAt(i).findViewById(R.id.letter)).getText().toString().equals(s)) {
                ((TextView) row2.getChildAt(i).findViewById(R.id.letter)).setText("");
                ((TextView) row2.getChildAt(i).findViewById(R.id.letter)).setOnClickListener(null);
                ((TextView) row2.getChildAt(i).findViewById(R.id.letter)).setVisibility(View.INVISIBLE);
                return;
            }
        }
    }

    /**
     * Joins the answer cells' text in order; empty cells add nothing, so a partly filled ВОД never
     * equals ВОДА.
     */
    private void chekWordFinish() {
        String currentWord = "";
        LinearLayout answerL = (LinearLayout) con.findViewById(R.id.answer);
        for (int i = 0; i < answerL.getChildCount(); i++) {
            currentWord += ((TextView) answerL.getChildAt(i).findViewById(R.id.letter)).getText().toString();
        }
        if (currentWord.equals(word)) {
            new dialogCongratulation(con);
        }
    }

}
