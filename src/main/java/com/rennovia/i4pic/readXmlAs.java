/*
 * Parses XML assets with DOM and returns their root element. getFileName always yields
 * "levels.xml"; getFolderName turns the device language into an asset folder, so
 * readArchivedXmlFile opens paths such as "de/levels.xml". Both readers log and return null on any
 * exception, such as a missing asset or malformed XML, so callers get a null root on failure.
 */
package com.rennovia.i4pic;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.InputStream;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class readXmlAs {
    public static Element readXmlFile(Activity con) {
        try {
            Log.d("saveFile1", "mark1");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Log.d("readXmlFile_start", System.currentTimeMillis() + "");
            Document document;
            // Reads from the asset root. Try-with-resources closes the stream even when parsing
            // fails, and that failure then reaches the outer catch.
            try (InputStream in = con.getAssets().open(getFileName(), AssetManager.ACCESS_UNKNOWN)) {
                document = db.parse(in);
            }
            Log.d("readXmlFile_start_", System.currentTimeMillis() + "");
            return document.getDocumentElement();
        } catch (Exception e) {
            Log.d("saveFile1", "error save");
            Log.d("saveFile1", "exit save file");
        }
        return null;
    }

    /**
     * Returns the same name for every locale; the language is read only for the log.
     */
    static String getFileName() {
        String lo = Locale.getDefault().getLanguage();
        Log.d("getDisplayLanguage_", lo);
        return "levels.xml";
    }
    /**
     * Maps the device language to an asset folder, and the first match wins. contains is used
     * rather than equals. Russian, Ukrainian, Belarusian and Kazakh map to "ru", and any unlisted
     * language, e.g. "ja", falls back to "en".
     */
    public static String getFolderName(){
        String lo = Locale.getDefault().getLanguage();
        Log.d("getDisplayLanguage_", lo);
        if(lo.contains("ru")){
            return "ru";        
        }else if(lo.contains("uk")){
            return "ru";
        }else if(lo.contains("be")){
            return "ru";
        }else if(lo.contains("kk")){
            return "ru";
        }else if(lo.contains("de")){
            return "de";
        }else if(lo.contains("fr")){
            return "fr";
        }else{
            return "en";
        }
    }
    
    /**
     * Reads fileName from the language folder, e.g. "ru/levels.xml" on a Ukrainian-language
     * device, since uk maps to ru.
     */
    public static Element readArchivedXmlFile(Activity con, String fileName) {
        try {
            Log.d("saveFile1", "mark1");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Log.d("saveFile1", getFolderName()+"/"+fileName);
            Document document;
            try (InputStream in = con.getAssets().open(getFolderName()+"/"+fileName, AssetManager.ACCESS_UNKNOWN)) {
                document = db.parse(in);
            }

            return document.getDocumentElement();

        } catch (Exception e) {
            Log.d("saveFile1", "error save");
            Log.d("saveFile1", "exit save file");
        }
        return null;
    }
}
