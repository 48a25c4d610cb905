package galbezo;

import static org.junit.Assert.*;
import static universum.bi.EventKind.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import universum.bi.*;
import universum.engine.Opponent;
import universum.engine.World;

public class EasyLightTest {
	/**
	 * Collects everything printed during a test, since the log assertions read it back as one
	 * string.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Keeps the real System.out so that restore can put it back and later output is not captured.
	 */
	final PrintStream console = System.out;
	/**
	 * JUnit creates a new instance for each test, so every test gets a fresh World whose food is
	 * zero and whose first added being gets id 1.
	 */
	World w = new World();

	@Before public void newGame() {
		System.setOut(new PrintStream(out, true));
		// Called on a throwaway instance: reproduceCellIsTakenOnceUntilReinit shows that reinit
		// clears the state all EasyLight instances share.
		new EasyLight().reinit(new UserGameInfo());
	}

	@After public void restore() { System.setOut(console); }

	EasyLight born(int x, int y, float energy) {
		EasyLight b = new EasyLight();
		// add sends BEING_BORN to the being before it returns.
		w.add(b, b.getOwnerName(), b.getParams(), w.cells[x][y], energy);
		return b;
	}

	Integer foe(int x, int y) {
		Opponent o = new Opponent();
		return w.add(o, o.getOwnerName(), o.getParams(), w.cells[x][y], 5);
	}

	static void assertEvent(EventKind kind, Object param, Event e) {
		assertEquals(kind, e.kind());
		assertEquals(param, e.param());
	}

	static void assertMove(int x, int y, Event e) {
		assertEquals(ACTION_MOVE_TO, e.kind());
		// The coordinates are compared as an "x,y" string so that a failure shows both of them at
		// once.
		assertEquals(x + "," + y, ((Location) e.param()).getX() + "," + ((Location) e.param()).getY());
	}

	static void assertNoMarkBelowZero() {
		for (int[] column : EasyLight.Arr_mass)
			for (int marks : column) assertTrue(marks >= 0);
	}

	static void allCellsKnownBut(int x, int y) {
		for (EasyLight.Location_plus[] column : EasyLight.Arr_begin)
			for (EasyLight.Location_plus cell : column) cell.GROWTH = 0;
		// Every cell gets 0 except this one, which gets -1; the tests treat -1 as the single cell
		// still unexplored.
		EasyLight.Arr_begin[x][y].GROWTH = -1;
	}

	@Test public void wholeGameFromTheStart() throws Exception {
		// The arguments are the being class, 20 turns and random seed 1.
		World.main(new String[] {"galbezo.EasyLight", "20", "1"});
		String log = out.toString();
		assertTrue(log.contains("game single maxTurns=20"));
		assertTrue(log.contains("НОВЫЙ ХОД"));
		// The digit class [1-9] makes the match fail when no EasyLight is left alive.
		assertTrue(log.matches("(?s).*\nEasyLight \\(Simple\\): [1-9]\\d* alive.*"));
	}

	@Test public void bornBeingEatsItsMInItsCell() {
		EasyLight b = new EasyLight();
		w.add(b, b.getOwnerName(), new BeingParams(20, 3), w.cells[5][5], 5);
		w.cells[5][5].food = 5;
		assertSame("EasyLight", EasyLight.bossHandle);
		assertEvent(ACTION_EAT, 20f, b.makeTurn(w));
	}

	@Test public void movesToFoodNextDoor() {
		w.cells[6][4].food = 5;
		assertMove(6, 4, born(5, 5, 5).makeTurn(w));
	}

	@Test public void reproducesWhenFullOrOnGrowingCell() throws Exception {
		// At 30,30 there is no food, and with energy 10 the being reproduces, giving its child M
		// 12 and S 2.
		Event e = born(30, 30, 10).makeTurn(w);
		assertEquals(ACTION_BORN, e.kind());
		assertEquals(12, ((BeingParams) e.param()).M, 0);
		assertEquals(2, ((BeingParams) e.param()).S, 0);
		w.cells[5][5].growth = 1;
		EasyLight b = born(5, 5, 9);
		w.turn(); // REPRODUCE: eats its cell's growth
		w.turn();
		assertEquals(2, w.cells[5][5].getEntities(b, new Integer[0]).length);
		// The child receives half of the parent's energy: 9, plus the eaten growth, minus the 0.08
		// turn cost, halved gives about 4.96. The child logs this amount together with the
		// parent's id, 2.
		assertTrue(out.toString().matches("(?s).*\\d+: got 4\\.9\\d* energy from 2\n.*"));
	}

	@Test public void reproduceCellIsTakenOnceUntilReinit() {
		w.cells[5][5].growth = 0.1f;
		assertEvent(ACTION_EAT, 12f, born(5, 5, 5).makeTurn(w));
		// A second being on the same growing cell moves away instead of eating there.
		assertEquals(ACTION_MOVE_TO, born(5, 5, 5).makeTurn(w).kind());
		new EasyLight().reinit(new UserGameInfo());
		assertEvent(ACTION_EAT, 12f, born(5, 5, 5).makeTurn(w));
	}

	@Test public void attacksEnemyHereOrNextDoor() {
		EasyLight near = born(5, 5, 5), here = born(6, 5, 5);
		Integer enemy = foe(6, 5);
		assertEvent(ACTION_MOVE_ATTACK, enemy, near.makeTurn(w));
		assertEvent(ACTION_ATTACK, enemy, here.makeTurn(w));
	}

	@Test public void logsWhoAttackedIt() throws Exception {
		born(5, 5, 5);
		foe(5, 5);
		w.turn();
		// Opponent damage is M/4, which is 10/4 = 2.5.
		assertTrue(out.toString().contains("1: attacked by 2 of Opponent damage: 2.5"));
		EasyLight b = born(50, 50, 5);
		w.turn(); // aims at 47,47
		// The attack comes from a foe at 90,90, far away from 50,50.
		b.processEvent(w, new Event(BEING_ATTACKED, 2.5f, foe(90, 90)));
		w.turn();
		assertNoMarkBelowZero();
	}

	@Test public void restsWhenWeakAndNothingToEat() {
		assertNull(born(5, 5, 2).makeTurn(w));
	}

	@Test public void exploresUnknownCellsNoMateAimsAt() {
		assertMove(48, 48, born(50, 50, 5).makeTurn(w));
		assertMove(48, 52, born(50, 50, 5).makeTurn(w));
		allCellsKnownBut(100, 10);
		assertMove(52, 48, born(50, 50, 5).makeTurn(w));
		EasyLight.Arr_begin[52][52].GROWTH = -1; // the ring search skips ring 2
		assertMove(52, 52, born(50, 50, 5).makeTurn(w));
		assertNoMarkBelowZero();
	}

	@Test public void abandonedTargetIsUnmarkedOnce() throws Exception {
		allCellsKnownBut(59, 50);
		born(50, 50, 5);
		w.turn(); // aims at 59,50
		EasyLight.Arr_begin[59][50].GROWTH = 0;
		for (int t = 0; t < 5; t++) w.turn();
		assertNoMarkBelowZero();
	}

	@Test public void deathFreesReproduceCell() throws Exception {
		w.cells[5][5].growth = 0.06f;
		// The being eats 0.06 to reach 0.07, then pays the 0.08 cost and drops below zero, so
		// spend kills it.
		born(5, 5, 0.01f);
		w.turn(); // REPRODUCE, then dies of the turn's cost
		assertEquals(0, EasyLight.currentCount);
		assertNoMarkBelowZero();
		assertEvent(ACTION_EAT, 12f, born(5, 5, 5).makeTurn(w));
	}

	@Test public void newTurnIsLoggedOnceAndRereadsCells() throws Exception {
		EasyLight b = born(5, 5, 5);
		born(30, 30, 5);
		b.makeTurn(w);
		w.cells[6][6].food = 5;
		w.turn();
		// split with limit -1 returns exactly 2 parts only when the marker appears once, even
		// though two beings acted.
		assertEquals(2, out.toString().split("НОВЫЙ ХОД", -1).length);
		// The food placed after the first makeTurn draws b onto 6,6 during the turn.
		assertEquals(w.cells[6][6], w.getPointInfo(b));
	}
}
