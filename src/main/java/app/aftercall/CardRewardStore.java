/*
 * Keeps a score per card id and persists the map with Java serialization to a "map" file in the
 * app's private "data" directory. The single instance loads the map and divides every score by 1.3
 * when it is created. Screen time and interactions then add to the scores in memory until save
 * writes them back and starts a new interaction session. If loading fails, the empty map is used
 * instead.
 */
package app.aftercall;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class CardRewardStore {
    private static CardRewardStore instance;
    private static ReentrantLock lock = new ReentrantLock();
    private Context context;
    /**
     * Accumulated score per card id. Values can go negative because short screen times add
     * negative rewards.
     */
    private Map<Integer, Double> rewards = new HashMap<>();
    /**
     * Card types already rewarded for an interaction since the last save.
     */
    private ArrayList<Integer> sessionInteractions = new ArrayList<>();
    private ArrayList<Integer> shownIds = new ArrayList<>();

    private CardRewardStore(Context context2) {
        context = context2;
        File dir = new File(context.getDir("data", Context.MODE_PRIVATE), "map");
        try (FileInputStream fileInputStream = new FileInputStream(dir);
             ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
            // Replaces the empty default only when reading succeeds.
            rewards = (Map) objectInputStream.readObject();
        } catch (IOException iOException) {
            iOException.printStackTrace();
        } catch (ClassNotFoundException classNotFoundException) {
            classNotFoundException.printStackTrace();
        }
        // Runs once per instance, so stored scores shrink each time the store is loaded. For
        // example, 2.0 becomes about 1.54.
        decayRewards();
    }

    public static CardRewardStore getInstance(Context context2) {
        // Guards lazy creation. Later calls return the existing instance and ignore their context
        // argument.
        lock.lock();
        if (instance == null) {
            instance = new CardRewardStore(context2);
        }
        lock.unlock();
        return instance;
    }

    public final void reportTimeOnScreen(int i, long timeInMillis) {
        double minTime = -0.2;
        double maxTime = 5000;
        double min = Math.min(maxTime, (double) timeInMillis);
        // Maps time linearly from -0.2 at 0 ms to 0.8 at 5000 ms or more. For example, 2500 ms
        // gives 1.0 * 0.5 - 0.2 = 0.3.
        double reward = ((0.8 + Math.abs(minTime)) * (min / maxTime)) + minTime;
        StringBuilder sb = new StringBuilder("reportTimeOnScreen: ");
        sb.append(i);
        sb.append(" get a reward of ");
        sb.append(reward);
        DebugLog.log("CardsAI", sb.toString());
        double previousStoredReward = 0.0d;
        if (rewards.containsKey(Integer.valueOf(i))) {
            previousStoredReward = rewards.get(Integer.valueOf(i));
        }
        // A missing key means this is the card's first report.
        if (!rewards.containsKey(Integer.valueOf(i))) {
            StringBuilder sb2 = new StringBuilder("report card shown ");
            sb2.append(i);
            DebugLog.log("CardsAI", sb2.toString());
        }
        rewards.put(Integer.valueOf(i), previousStoredReward + reward);
    }

    public final void save() {
        // Ends the session, so each card can earn the interaction bonus again.
        sessionInteractions.clear();
        File dir = new File(context.getDir("data", Context.MODE_PRIVATE), "map");
        try (FileOutputStream fileOutputStream = new FileOutputStream(dir);
             ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
            objectOutputStream.writeObject(rewards);
            objectOutputStream.flush();
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }

    public final void reportInteraction(int cardType) {
        // Limits each card type to one +2.0 bonus per session.
        if (sessionInteractions.contains(Integer.valueOf(cardType))) {
            DebugLog.log("CardsAI", "reportInteraction: Already intercated in current session.");
            return;
        }
        sessionInteractions.add(Integer.valueOf(cardType));
        StringBuilder sb = new StringBuilder("reportInteraction: Interaction recorded ");
        sb.append(cardType);
        DebugLog.log("CardsAI", sb.toString());
        if (!rewards.containsKey(Integer.valueOf(cardType))) {
            rewards.put(Integer.valueOf(cardType), 2.0d);
        } else {
            rewards.put(Integer.valueOf(cardType), rewards.get(Integer.valueOf(cardType)) + 2.0);
        }
    }

    private void decayRewards() {
        for (Map.Entry<Integer, Double> next : rewards.entrySet()) {
            next.setValue(next.getValue() / 1.3);
        }
    }
}
