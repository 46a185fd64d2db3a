/*
 * Describes one game: Gson fills the fields from a JSON file in the "Games" asset folder, and
 * getGame and getView load the named classes from this package by reflection. All definitions are
 * read once into a static array on the first call to getNames or findByName, which needs
 * CardGameActivity.instance to be set by then. The enum-backed getters return constant names,
 * except getSkill, which returns the friendly label.
 */
package com.valrovex.cardgame.games;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrovex.cardgame.CardGame;
import com.valrovex.cardgame.CardGameActivity;
import com.valrovex.cardgame.GameView;
import com.valrovex.cardgame.util.AssetHelper;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class GameDef{
    /**
     * getNames treats POPULAR as a filter and any other value, ALL included, as no filter.
     */
    public static final int ALL = 0, POPULAR=1;

    public enum Difficulty {
        EASY, MEDIUM, HARD
    }

    public enum GameTime {
        MEDIUM, LONG, QUICK
    }

    public enum Skill {
        MOSTLY_CHANCE("Mostly Chance"), MOSTLY_SKILL("Mostly Skill"), BALANCED("Balanced");

        public String friendlyName;

        private Skill(String _friendlyName){
            friendlyName = _friendlyName;
        }
    }

    public enum Odds {
        LOW, MEDIUM, HIGH
    }

    /* json objects */
    public String name;
    /**
     * Gson matches these fields to JSON keys by name, and enum fields to constant names such as
     * "EASY".
     */
    private String description, ratio;
    private GameTime time;
    private Difficulty difficulty;
    private Skill skill;
    private Odds odds;
    private String gameClassName, viewClassName;
    private boolean popular;


    public String getTime(){
        return time.name();
    }

    public String getDifficulty(){
        return difficulty.name();
    }

    public String getSkill(){
        return skill.friendlyName;
    }

    public String getOdds(){
        return odds.name();
    }

    public String getRatio(){
        return ratio;
    }

    public String getDescription(){
        return description;
    }

    /*class objects*/
    private Class gameClass = null, viewClass = null;

    private static GameDef fromJson(String json){
        final Gson g = new Gson();
        JsonParser parser = new JsonParser();
        // The text is parsed to a JSON tree and then mapped onto a GameDef; a file whose root is
        // not an object fails in getAsJsonObject.
        JsonObject obj = parser.parse(json).getAsJsonObject();
        return g.fromJson(obj, GameDef.class);
    }

    /**
     * Null until populateArray runs; after that it holds one entry per asset file, in the order
     * am.list returns.
     */
    private static GameDef[] games = null;

    private static void populateArray(){
        try {
            AssetManager am = CardGameActivity.instance.getAssets();
            String[] gamesList = am.list("Games");
            GameDef.games = new GameDef[gamesList.length];
            for (int i = 0; i < gamesList.length; i++){
                GameDef g = GameDef.fromJson(AssetHelper.loadAssetTextAsString(am, "Games/" + gamesList[i]));
                games[i] = g;
            }
        } catch (IOException e) {
            // A read failure is rethrown as an Error, so the game list never loads partly.
            throw new Error(e);
        }
    }

    /**
     * The class name is resolved inside this package, so "Freecell" loads
     * com.valrovex.cardgame.games.Freecell. A fresh game is created on each call, which needs a
     * public no-argument constructor.
     */
    public CardGame getGame(){
        try {
            // The resolved class is cached in gameClass for later calls.
            if (gameClass == null)
                gameClass = Class.forName(this.getClass().getPackage().getName() + "." + gameClassName);
            return (CardGame) gameClass.newInstance();
        } catch(InstantiationException | IllegalAccessException | ClassNotFoundException e){
            throw new Error("Unknown Game", e);
        }
    }

    public GameView getView(Context context) {
        try {
            if (viewClass == null)
                viewClass = Class.forName(this.getClass().getPackage().getName() + "." + viewClassName);
            // The view class needs a public constructor taking a single Context, and a new view is
            // built on each call.
            Class[] argList = { Context.class };
            Constructor cons = viewClass.getConstructor(argList);
            Object[] args = { context };
            return (GameView) cons.newInstance(args);
        }catch(InstantiationException | IllegalAccessException | NoSuchMethodException |
               InvocationTargetException | ClassNotFoundException e){
            // Any reflection failure, including an exception thrown by the constructor, surfaces
            // as an Error.
            throw new Error("Unknown Game", e);
        }
    }

    public static List<String> getNames(int type){
        if (GameDef.games == null)
            GameDef.populateArray();

        ArrayList<String> rv = new ArrayList<>();
        for (GameDef g : GameDef.games){
            // With POPULAR only games whose popular flag is set are kept; the order follows the
            // games array.
            if (type != GameDef.POPULAR || g.popular)
                rv.add(g.name);
        }
        return rv;
    }

    public static GameDef findByName(String gameName){
        if (GameDef.games == null)
            GameDef.populateArray();
        for (GameDef g : GameDef.games){
            // Returns the first definition with an exact, case-sensitive name match, or null if
            // there is none.
            if (g.name.equals(gameName))
                return g;
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Two GameDefs are equal when their names are equal; anything else falls back to
        // Object.equals.
        return (o != null) && (o instanceof GameDef) ? this.name.equals(((GameDef)o).name) : super.equals(o);
    }
}
