/*
 * Loads one level from the localized levels.xml into MyActivity1: the tile alphabet from the first
 * letters element, the word of the levelID-th item under levels, and that item's four images. It
 * has to run before panel is built, because panel reads con.word and con.letters. Images are first
 * decoded at sample size 3 and then, on API levels above GINGERBREAD_MR1, decoded again at full
 * size 200 ms later.
 */
package com.rennovia.i4pic;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class setLevel {
    MyActivity1 con;
    NodeList items;

    public setLevel(final MyActivity1 con, final int levelID) {
        this.con = con;

        // A null root from a failed read makes the next line throw NullPointerException.
        Element wordList = readXmlAs.readArchivedXmlFile(con, readXmlAs.getFileName());
       
        con.letters = ((Element) wordList.getElementsByTagName("letters").item(0)).getFirstChild().getNodeValue().toString();
        Log.d("word_letters", con.letters);

        // Kept in a field so the delayed Runnable reads the same items; levelID is a zero-based
        // index into them.
        items = ((Element) wordList.getElementsByTagName("levels").item(0)).getElementsByTagName("item");

        con.word = ((Element) items.item(levelID)).getAttribute("word");

        setImagePre(R.id.img1, ((Element) items.item(levelID)).getAttribute("img1"), 3);
        setImagePre(R.id.img2, ((Element) items.item(levelID)).getAttribute("img2"), 3);
        setImagePre(R.id.img3, ((Element) items.item(levelID)).getAttribute("img3"), 3);
        setImagePre(R.id.img4, ((Element) items.item(levelID)).getAttribute("img4"), 3);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // reload the images at full resolution shortly after the preview
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setImagePre(R.id.img1, ((Element) items.item(levelID)).getAttribute("img1"), 1);
                    setImagePre(R.id.img2, ((Element) items.item(levelID)).getAttribute("img2"), 1);
                    setImagePre(R.id.img3, ((Element) items.item(levelID)).getAttribute("img3"), 1);
                    setImagePre(R.id.img4, ((Element) items.item(levelID)).getAttribute("img4"), 1);
                }
            }, 200);
        }

        Log.d("word_", con.word);
    }

    /**
     * Decodes asset img/ plus img with the given inSampleSize, where larger values give a smaller
     * bitmap, and makes a tap on the view open imgFullscreen1 with that name. A thrown exception
     * is only printed.
     */
    void setImagePre(int imgR, final String img, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;

        try (InputStream in = con.getAssets().open("img/" + img)) {
            ((ImageView) con.findViewById(imgR)).setImageBitmap(BitmapFactory.decodeStream(in, new Rect(), options));
            ((ImageView) con.findViewById(imgR)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    con.imgFullscreen1.show(img);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the file again and counts the item elements under the first levels element, so valid
     * levelID values run from 0 to this count minus one.
     */
    public static int getWordCount(MyActivity1 con) {
       
        Element wordList = readXmlAs.readArchivedXmlFile(con, readXmlAs.getFileName());
        return ((Element) wordList.getElementsByTagName("levels").item(0)).getElementsByTagName("item").getLength();
    }

}
