/*
 * Mutable holder of game parameters with defaults: the standard chess starting position as FEN,
 * difficulty 1, time limit 600, no hints and timeout 110000. Setters map to fields as they stand:
 * setId writes difficulty, setStrength the time limit, setPlayAs the hint count and setThinkTime
 * the timeout; difficulty has no getter.
 */
package com.elnonix.chess.storage;

/**
 * @brief To setup some parameter for game
 */
public class GameConfig {
	private String fen = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
	private int difficulty = 1;
	private int timeLimit = 600;
	private int hintCount = 0;
	private int timeoutMillis = 110000;

	public GameConfig() {
	}

	public String getFen() {
		return fen;
	}

	public void setId(int difficulty) {
		this.difficulty = difficulty;
	}

	public void setFen(String fen) {
		this.fen = fen;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public void setStrength(int time) {
		this.timeLimit = time;
	}

	public int getHintCount() {
		return hintCount;
	}

	public void setPlayAs(int count) {
		this.hintCount = count;
	}

	public int getTimeoutMillis() {
		return timeoutMillis;
	}

	public void setThinkTime(int timeout) {
		this.timeoutMillis = timeout;
	}
}
