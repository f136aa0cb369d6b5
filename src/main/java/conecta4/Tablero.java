package conecta4;

public final class Tablero extends Estado {
	/** Cada celda se representa con 1 bit. Los huecos contienen 0. */
	private final long bits;
	/** Número de movimientos realizados. */
	private final int moves;
	/** Cache de la utilidad del tablero. */
	private final int utility;
	/** Cache del valor puesto a mano del tablero. */
	private int valor;

	/**
	 * Starting bounds sit just past the extreme utilities of 1100 and -1100, so any real score
	 * narrows them.
	 */
	private int alfa = -1100,
			beta = 1100;

	/** Crea un tablero vacío. */
	protected Tablero() {
		bits = 0;
		utility = 0;
		moves = 0;
	}

	/** Construye un tablero a partir de una representación abstracta. */
	protected Tablero(Estado est) {
		long bs = 0;
		for (int x = 0; x < DIMX; x++) {
			for (int y = 0; y < DIMY; y++) {
				Boolean b = est.getFicha(x, y);
				if (b != null)
					bs = withFicha(bs, x, y, b);
				else
					break;	// Las celdas siguientes serán vacías
			}
		}
		bits = bs;
		moves = 0;	// Teóricamente el número de movimientos puede ser >=0
		utility = calcularHeuristica();
	}

	/** Crear un clon con una nueva ficha añadida en la columna indicada. */
	private Tablero(Tablero orig, int x, boolean jugador) {
		int i = orig.getFichas(x);
		assert (x >= 0 && x < Estado.DIMX && i >= 0 && i < Estado.DIMY);
		bits = withFicha(orig.bits, x, i, jugador);
		moves = orig.moves + 1;
		utility = calcularHeuristica();
		// The child starts with the parent's alfa-beta window, so pruning bounds pass down the
		// tree.
		alfa = orig.alfa;
		beta = orig.beta;
	}

	/**
	 * Layout: bit x*6+y holds cell (x,y), 1 for Max and 0 for Min. Three bits per column starting
	 * at bit 42 hold its height. For x=2 the height sits in bits 48 to 50, and the whole board
	 * uses 63 bits.
	 */
	private static long withFicha(long bits1, int x, int fichas,
			boolean jugador) {
		// The new piece must land exactly on top of the column, which keeps the stack free of
		// gaps.
		if (countFichas(bits1, x) != fichas)
			throw new AssertionError("Hay un hueco al a\u00f1adir fichas.");

		assert (x >= 0 && x < Estado.DIMX && fichas >= 0 && fichas < Estado.DIMY);
		// A Min piece needs no write because its bit is already 0.
		if (jugador)
			bits1 |= (1L << (x * Estado.DIMY + fichas));
		// Borrar los bits de la columna en cuestión en 'bits'
		long mask = 7L << (Estado.DIMX * Estado.DIMY + x * 3);
		bits1 = bits1 & (~mask);
		// Ajustar los bits pertinentes con el número correcto de fichas.
		int fichas1 = fichas + 1;
		bits1 = bits1 | (((long) fichas1) << (Estado.DIMX * Estado.DIMY + x * 3));

		return bits1;
	}

	@Override
	public final Boolean getFicha(int x, int y) {
		assert (x >= 0 && x < Estado.DIMX && y >= 0 && y < Estado.DIMY);
		// Cells above the column height are empty whatever their bit holds.
		if (y >= getFichas(x))
			return null;
		else
			return ((1 & ((int) (bits >>> (x * Estado.DIMY + y)))) == 1);
	}

	@Override
	public final int getFichas(int x) {
		return countFichas(bits, x);
	}

	private static int countFichas(long bits1, int x) {
		return 7 & ((int) (bits1 >>> (Estado.DIMX * Estado.DIMY + x * 3)));
	}

	protected final int getValor() {
		return valor;
	}

	protected final void setValor(int valor) {
		this.valor = valor;
	}

	protected final void setAlfa(int valor) {
		alfa = valor;
	}

	protected final int getAlfa() {
		return alfa;
	}

	protected final void setBeta(int valor) {
		beta = valor;
	}

	protected final int getBeta() {
		return beta;
	}

	protected static Tablero crearSucesor(Tablero padre, int x,
			boolean jugador) {
		assert (x >= 0 && x < Estado.DIMX);
		// Returns null for a full column. Callers skip it, so a board with every column full has
		// no successors.
		if (padre.getFichas(x) < Estado.DIMY)
			return new Tablero(padre, x, jugador);
		return null;
	}

	@Override
	public final Estado getSucesor(int x, boolean jugador) {
		return crearSucesor(this, x, jugador);
        }

	
        /** Devuelve el valor heurístico de la posición. */
        @Override
	public final int getUtilidad() {
		return utility;
	}

	/**
	 * Calcula la utilidad de la posición. Si hay algún ganador, la puntuación
	 * es mayor/menor que GANADOR.
	 */
	private int calcularHeuristica() {
		int countX = countLines(true);
		int countO = countLines(false);
		if (countX >= Estado.GANADOR) {
			if (countO >= Estado.GANADOR)
				throw new RuntimeException("Sólo puede ganar uno.");
			// Ganar en menos movimientos puntúa más.
			return 1100 - moves;
		} else if (countO >= Estado.GANADOR)
			return -1100 + moves;
		else
			return countX - countO;
	}

	/**
	 * Examina todas las orientaciones de cada casilla. Esto es muy ineficiente
	 * pero el código es muy compacto.
	 * 
	 * @return la puntuación para el jugador indicado.
	 */
	private int countLines(boolean jugador) {
		int count = 0;
		for (int x = 0; x < Estado.DIMX; x++) {
			for (int y = 0; y < Estado.DIMY; y++) {
				// casilla(x,y) está como muy cerca de la derecha como
				// Estado.DIMX-1-3 = 3 de distancia a la fuerza para ganar la
				// partida.

				// Cuando x<=DIMX-1-3, hay que contar:
				if (x <= 3) {
					// ... la línea horizontal. Por lo demás, el punto de inicio
					// es el más a la izquierda.
					count += countWindow(jugador, x, y, 1, 0);
				}

				// Cuando se trata de los 3 de abajo, sólo hay que contar
				// verticalmente. Por lo demás, el punto de inicio es el más
				// abajo.
				if (y <= 2) {
					count += countWindow(jugador, x, y, 0, 1);
					// Las diagonales verdaderas se pueden contar desde abajo.

					if (x <= 3) {
						// La diagonal ascendente continúa en horizontal cuando
						// x<=DIMX-1-3.
						count += countWindow(jugador, x, y, 1, 1);
					}

					// La diagonal descendente ('/') continúa en horizontal
					// cuando x>=3 desde la derecha a izquierda. El 'protocolo'
					// es el mismo.
					if (x >= 3) {
						count += countWindow(jugador, x, y, -1, 1);
					}
				}
			}
		}
		return count;
	}

	private int countWindow(boolean jugador, int x, int y, int xStep, int yStep) {
		// Stays 1 only while every cell in the window holds one of the player's own pieces.
		int countMia = 1;

		for (int i = 0; i < 4; i++) {
			Boolean tipo = getFicha(x + i * xStep, y + i * yStep);
			if (tipo == null)
				countMia = 0;
			else if (tipo != jugador)
				return 0;
		}
		// Four in a row scores GANADOR, so the heuristic can tell a win apart. A window that can
		// still be completed scores 1.
		if (countMia == 1)
			return Estado.GANADOR;
		else
                        return 1;
	}

	@Override
	public final boolean esFinal() {
		// A win ends the game even if the board still has space. Otherwise the game ends only when
		// every column is full.
		if (utility >= Estado.GANADOR
				|| utility <= -Estado.GANADOR)
			return true;
		for (int x = 0; x < Estado.DIMX; x++) {
			if (getFichas(x) < Estado.DIMY)
				return false;
		}
		return true;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		for (int y = Estado.DIMY - 1; y >= 0; y--) {
			for (int x = 0; x < Estado.DIMX; x++) {
				Boolean b = getFicha(x, y);
				sb.append(b == null ? " ·" : b == true ? " X" : " O");
			}
			sb.append('\n');
		}
		if (esFinal())
			if (utility >= Estado.GANADOR)
				sb.append(" gana MAX\n");
			else if (utility <= -Estado.GANADOR)
				sb.append(" gana MIN\n");
			else
				sb.append(" empate");
		return sb.toString();
	}
}
