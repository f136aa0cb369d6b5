/*
 * Plays a whole Connect Four game between two alpha-beta searchers, Max first, each with its own
 * depth limit. maxValor and minValor pick one move: they submit an opposite-side task per playable
 * column to the shared pool, join them in column order and keep the best child. The tasks recurse
 * sequentially through maxSearch and minSearch, passing alpha and beta down through the boards.
 */
package conecta4;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.atomic.AtomicInteger;

public final class Profesor {
	private static final ForkJoinPool pool = new ForkJoinPool();

	/**
	 * Atomic because pool threads increment it concurrently; each call to any of the four search
	 * methods counts one node.
	 */
	private static AtomicInteger cont = new AtomicInteger();

	public static Estado maxValor(Estado estado, int limite) {
		// The fresh Tablero has moves at zero and the full -1100..1100 window, so win scores count
		// moves from this position.
		Tablero tablero = new Tablero(estado);
		cont.incrementAndGet();
		if (limite == 0 || tablero.esFinal())
			return tablero;	// Hoja del árbol
		else {
			// Insertion order lets the join loop visit columns left to right.
			Map<Tablero, MinTask> hijos = new LinkedHashMap<Tablero, MinTask>();
			System.out.print("Max ");
			Tablero mejorTab = null;
			// Traverse branches
			for (int i = 0; i < Estado.DIMX; i++) {
				Tablero tab;
				if ((tab = Tablero.crearSucesor(tablero, i, true)) != null) {
					MinTask task = new MinTask(tab, limite - 1);
					pool.submit(task);
					hijos.put(tab, task);
				}
			}
			// Recoge los resultados, pinta los puntos
			// y pone el valor en los nodos.
			for (Map.Entry<Tablero, MinTask> entry : hijos.entrySet()) {
				Tablero tab = entry.getKey();
				// All tasks were submitted first, so join only waits while the subtrees already
				// run concurrently.
				int valor = entry.getValue().join();
				System.out.print(".");
				// Strict comparison keeps the leftmost column on ties: values 3, 7, 7 choose the
				// first 7's column. Only each new best gets setValor, read by later comparisons.
				if (mejorTab == null || mejorTab.getValor() < valor) {
					mejorTab = tab;
					tab.setValor(valor);
				}
			}
			System.out.println();
			return mejorTab;
		}
	}

	public static Estado minValor(Estado estado, int limite) {
		Tablero tablero = new Tablero(estado);
		cont.incrementAndGet();
		if (limite == 0 || tablero.esFinal())
			return tablero;	// Hoja del árbol
		else {
			Map<Tablero, MaxTask> hijos = new LinkedHashMap<Tablero, MaxTask>();
			System.out.print("Min ");
			Tablero mejorTab = null;
			// Traverse branches
			for (int i = 0; i < Estado.DIMX; i++) {
				Tablero tab;
				if ((tab = Tablero.crearSucesor(tablero, i, false)) != null) {
					MaxTask task = new MaxTask(tab, limite - 1);
					pool.submit(task);
					hijos.put(tab, task);
				}
			}
			// Recoge los resultados y pinta los puntos
			for (Map.Entry<Tablero, MaxTask> entry : hijos.entrySet()) {
				Tablero tab = entry.getKey();
				int valor = entry.getValue().join();
				System.out.print(".");
				// Mirror of Max: the smallest value wins, ties going to the leftmost column.
				if (mejorTab == null || mejorTab.getValor() > valor) {
					mejorTab = tab;
					tab.setValor(valor);
				}
			}
			System.out.println();
			return mejorTab;
		}
	}


	// método recursivo
    static Tablero maxSearch(final Tablero current, int depth) {
        cont.incrementAndGet();
        if (depth == 0 || current.esFinal()) {
            current.setAlfa(current.getUtilidad());
            return current;	// Hoja del árbol
        } else {
            Tablero mejorTab = null;
            for (int i = 0; i < Estado.DIMX; i++) {
                Tablero tab;
                if ((tab = Tablero.crearSucesor(current, i, true)) != null) {
                    // Children copy current's alpha and beta when created, so a bound raised here
                    // narrows every later sibling's window.
                    int valor = minSearch(tab, depth - 1).getBeta();
                    if (mejorTab == null) mejorTab = tab;  // Só ai pra que ningún fique a null.

                    if (current.getAlfa() < valor) {
                        mejorTab = tab;
                        // The child carries the value too because callers read getAlfa from the
                        // returned board, which is this child, not current.
                        tab.setAlfa(valor);
                        current.setAlfa(valor);
                    }

                    // Esta condición sólo sirve para evitar el sobrecoste
                    // de explorar nodos estériles.
                    if (current.getAlfa() >= current.getBeta()) {
                        // Beta came from the Min ancestor, which already has a reply worth at most
                        // beta, so the remaining columns are skipped.
                        return mejorTab;
                    }
                }
            }
            return mejorTab;
        }
    }
    
    static Tablero minSearch(final Tablero current, int depth) {
        cont.incrementAndGet();
        if (depth == 0 || current.esFinal()) {
            current.setBeta(current.getUtilidad());
            return current;	// Hoja del árbol
        } else {
            Tablero mejorTab = null;    // Só ai pra que ningún quede a null.
            for (int i = 0; i < Estado.DIMX; i++) {
                Tablero tab;
                if ((tab = Tablero.crearSucesor(current, i, false)) != null) {
                    int valor = maxSearch(tab, depth - 1).getAlfa();
                    if (mejorTab == null) mejorTab = tab;

                    if (current.getBeta() > valor) {
                        mejorTab = tab;
                        // Mirrors the alpha case: callers read getBeta from the returned child.
                        tab.setBeta(valor);
                        current.setBeta(valor);
                    }

                    // Esta condición sólo sirve para evitar el sobrecoste
                    // de explorar nodos estériles.
                    if (current.getAlfa() >= current.getBeta()) {
                        return mejorTab;
                    }
                }
            }
            return mejorTab;
        }
    }


	public static void main(String[] args) {
		int limiteMax = 9, limiteMin = 9; // Máxima profundidad
		// A wrong argument count, or a depth below 1 that would make no move, leaves both depths at 9.
		if (args.length != 2 || Integer.parseInt(args[0]) < 1 || Integer.parseInt(args[1]) < 1)
			System.out.println("Argumentos:  limiteMin  limiteMax");
		else {
			// Reached only with two arguments of at least 1; a non-numeric one throws
			// NumberFormatException in the check above.
			limiteMin = Integer.parseInt(args[0]);
			limiteMax = Integer.parseInt(args[1]);
		}
		System.out.println("limiteMin: " + limiteMin);
		System.out.println("limiteMax: " + limiteMax);

		Estado estado = new Tablero();
		boolean esTurnoMax = true;

		System.out.println(estado);
		// Turns alternate from Max; each search returns the chosen child board, which becomes the
		// position for the other player.
		while (!estado.esFinal()) {
			int limiteActual = esTurnoMax ? limiteMax : limiteMin;
			estado = esTurnoMax ? maxValor(estado, limiteActual) : minValor(
					estado, limiteActual);
			esTurnoMax = !esTurnoMax;
			System.out.println(estado);
		}
		System.out.println(" " + cont + " nodos explorados");
	}
}
