/*
 * Wraps Profesor.maxSearch as a fork/join task for the pool; its result is the alpha on the board
 * maxSearch returns.
 */
package conecta4;

import java.util.concurrent.RecursiveTask;

@SuppressWarnings("serial")
final class MaxTask extends RecursiveTask<Integer> {
	private Tablero tablero;
	private int profundidad;

	MaxTask(Tablero tablero, int profundidad) {
		this.tablero = tablero;
		this.profundidad = profundidad;
	}

	@Override
	protected final Integer compute() {
		return Profesor.maxSearch(tablero, profundidad).getAlfa();
	}
}
