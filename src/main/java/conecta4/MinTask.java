/*
 * Wraps Profesor.minSearch as a fork/join task for the pool; its result is the beta on the board
 * minSearch returns.
 */
package conecta4;

import java.util.concurrent.RecursiveTask;

@SuppressWarnings("serial")
final class MinTask extends RecursiveTask<Integer> {
	private Tablero tablero;
	private int profundidad;

	MinTask(Tablero tablero, int profundidad) {
		this.tablero = tablero;
		this.profundidad = profundidad;
	}

	@Override
	protected final Integer compute() {
		return Profesor.minSearch(tablero, profundidad).getBeta();
	}
}
