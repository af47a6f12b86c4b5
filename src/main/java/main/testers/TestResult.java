package main.testers;

import main.MethodData;

/**
 * The result of testing one method: the points scored of those possible, and a message for each
 * case that failed.
 */
public class TestResult {
    private final MethodData method;
    private final double weight;
    private final StringBuilder messages = new StringBuilder();
    private double score;
    private double possible;

    /**
     * @param method The method tested
     * @param weight The points each case is worth
     */
    TestResult(MethodData method, double weight) {
        this.method = method;
        this.weight = weight;
    }

    public MethodData getMethod() {
        return this.method;
    }

    double getWeight() {
        return this.weight;
    }

    public double getScore() {
        return this.score;
    }

    public double getPossible() {
        return this.possible;
    }

    void increaseScore() {
        this.score += this.weight;
    }

    void increasePossible() {
        this.possible += this.weight;
    }

    /**
     * Forfeits the points scored; the points possible stay.
     */
    public void clearScore() {
        this.score = 0;
    }

    void addMessage(String message) {
        this.messages.append("\n\t").append(message);
    }

    /**
     * @return the method and its score on the first line, then each message on a line starting with a tab.
     */
    @Override
    public String toString() {
        return this.method + ": " + this.score + "/" + this.possible + this.messages;
    }
}
