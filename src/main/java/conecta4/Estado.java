package conecta4;

public abstract class Estado {
	public static final int GANADOR = 1000;
	public static final int DIMX = 7, DIMY = 6;

	/** null = casilla libre, false = Min, true = Max */
	public abstract Boolean getFicha(int x, int y);

	/**
	 * Number of pieces stacked in column x, from 0 up to DIMY.
	 */
	public abstract int getFichas(int x);

        /**
         * Returns the state after dropping a piece in column x; the flag gives the piece's owner,
         * true for Max.
         */
        public abstract Estado getSucesor(int x, boolean jugador);

        /**
	 * Calcula la utilidad del nodo. Si hay algún ganador, la puntuación es
	 * mayor/menor que GANADOR.
	 */
	public abstract int getUtilidad();
	
	public abstract boolean esFinal();
}
