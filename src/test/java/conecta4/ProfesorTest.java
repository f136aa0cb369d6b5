package conecta4;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ProfesorTest {
	@Test
	void partidaCompletaTerminaConResultadoYNodos() {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		PrintStream original = System.out;
		// Capture what main prints. The finally restores System.out even if main throws, so later
		// tests still print to the console.
		System.setOut(new PrintStream(salida, true));
		try {
			Profesor.main(new String[] { "1", "6" });
		} finally {
			System.setOut(original);
		}
		String texto = salida.toString();
		assertTrue(texto.startsWith("limiteMin: 1\nlimiteMax: 6\n"), texto);
		// The run must end with the winner line, a blank line and a positive node count.
		assertTrue(texto.matches("(?s).* gana MAX\n\n [1-9]\\d* nodos explorados\n"), texto);
	}

	@Test
	void maxGanaYMinBloquea() {
		// X en 0, 1 y 2 abajo, O encima: Max gana ya en la columna 3.
		Estado max = Profesor.maxValor(TableroTest.jugar("001122"), 3);
		assertEquals(Boolean.TRUE, max.getFicha(3, 0));
		assertEquals(2, max.getFichas(0));
		assertTrue(max.esFinal());
		// X en 0, 1 y 2 abajo, O en 5 y 6: Min tiene que tapar la columna 3.
		Estado min = Profesor.minValor(TableroTest.jugar("05162"), 3);
		assertEquals(Boolean.FALSE, min.getFicha(3, 0));
		assertEquals(Boolean.TRUE, min.getFicha(2, 0));
		assertFalse(min.esFinal());
	}
}
