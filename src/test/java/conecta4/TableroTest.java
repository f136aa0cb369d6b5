/*
 * Tests for Tablero: a helper builds boards from a string of column digits, alternating players
 * starting with Max, and the tests check stacking until a column is full, four in a row in each
 * direction with its winner text and utility, and a full board counted as a draw.
 */
package conecta4;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TableroTest {
	/** Juega las columnas dadas en orden, empezando Max (X) y alternando con Min (O). */
	static Tablero jugar(String columnas) {
		Tablero t = new Tablero();
		boolean max = true;
		for (char c : columnas.toCharArray()) {
			// Each character is a single digit, so only columns 0 to 9 can be written.
			t = Tablero.crearSucesor(t, c - '0', max);
			max = !max;
		}
		return t;
	}

	@Test
	void getSucesorApilaEnLaColumnaHastaLlenarla() {
		Estado e = new Tablero().getSucesor(3, true).getSucesor(3, false).getSucesor(4, true);
		assertEquals(2, e.getFichas(3));
		assertEquals(1, e.getFichas(4));
		assertEquals(Boolean.TRUE, e.getFicha(3, 0));
		assertEquals(Boolean.FALSE, e.getFicha(3, 1));
		assertNull(e.getFicha(3, 2));
		for (int i = 0; i < 4; i++)
			e = e.getSucesor(3, i % 2 == 0);
		assertEquals(Estado.DIMY, e.getFichas(3));
		// After DIMY pieces the column is full, so no successor is returned.
		assertNull(e.getSucesor(3, true));
	}

	@Test
	void cuatroEnRayaEnCadaDireccionTerminaLaPartida() {
		Tablero horizontal = jugar("0011223");
		assertTrue(horizontal.esFinal());
		assertEquals(" · · · · · · ·\n".repeat(4) + " O O O · · · ·\n X X X X · · ·\n gana MAX\n",
				horizontal.toString());
		// Max wins on the seventh move, so the expected utility is 1100 - 7 = 1093.
		assertEquals(1100 - 7, horizontal.getUtilidad());

		Tablero vertical = jugar("1011213151");
		assertTrue(vertical.esFinal());
		assertTrue(vertical.toString().endsWith(" gana MIN\n"));
		assertEquals(-1100 + 10, vertical.getUtilidad());

		Tablero ascendente = jugar("01122323363");
		assertTrue(ascendente.esFinal());
		assertTrue(ascendente.toString().endsWith(" gana MAX\n"));
		// Ganar en menos movimientos puntúa más.
		assertEquals(1100 - 11, ascendente.getUtilidad());
		assertTrue(horizontal.getUtilidad() > ascendente.getUtilidad());

		Tablero descendente = jugar("065544343303");
		assertTrue(descendente.esFinal());
		assertTrue(descendente.toString().endsWith(" gana MIN\n"));

		// These are the same moves as the descending case without its last two, so nobody has four
		// yet.
		Tablero sinGanador = jugar("0655443433");
		assertFalse(sinGanador.esFinal());
		assertFalse(sinGanador.toString().contains("gana"));
	}

	@Test
	void tableroLlenoSinCuatroEsEmpate() {
		Tablero t = new Tablero();
		for (int x = 0; x < Estado.DIMX; x++)
			for (int y = 0; y < Estado.DIMY; y++)
				t = Tablero.crearSucesor(t, x, (x + y / 2) % 2 == 0);
		assertTrue(t.esFinal());
		assertTrue(Math.abs(t.getUtilidad()) < Estado.GANADOR);
		assertTrue(t.toString().endsWith(" empate"));
	}
}
