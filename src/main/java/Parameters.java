/**Klasa koja sluzi kao spremnik parametara algoritma.
 * ALGORITAM ZA KLASU STOCK OPTIMIZATION PROBLEM*/
public class Parameters {
	/**Udaljenost koja se oduzima od ostatka stocka pri svakom rezu.*/
	public int sawThickness;

	/**Vrijednost koja daje stopu isparavanja koja je korištena za Max-Min Ant System
	 * za Stock Optimization Problem.*/
	public double ro;
	/**Svakih gama iteracija staze se ažuriraju prema najboljem rješenju do sada,
	 * a inače prema najboljem rješenju iteracije.*/
	public int gama;
	/**Minimalna količina feromona staze*/
	public double minTrail;
	/**Faktor koji povećava količinu feromona staze za stockove kojih ima ograničen
	 * broj, a još su dostupni.*/
	public double stockHeuristicFavorability;
	/**Najveći broj ponavljanja temeljne petlje algoritma.*/
	public int maxIter;
	/**Eksponent k koji određuje utjecaj količine ostatka na fitness rješenja.*/
	public double fitnessExponentK;
	/**Količina ostatka koju smatramo prihvatljivom.*/
	public int acceptableRemainder;
	
	/**Maksimalno trajanje izvođenja u sekundama.*/
	public double maxTime;
	
	/**Maksimalni broj mrava/rješenja po iteraciji algoritma.*/
	public int maxAnts;
	
	/**
	 * fitnessExponentK comes before acceptableRemainder in the arguments, which differs from the
	 * order the fields are declared.
	 */
	public Parameters(int sawThickness, double ro, int gama, double minTrail,
			double stockHeuristicFavorability, int maxIter, double fitnessExponentK,
			int	acceptableRemainder, double maxTime, int maxAnts) {
		this.sawThickness = sawThickness;
		// It is multiplied into the trails each update, so 0.95 keeps 95% of the trail.
		this.ro = ro;
		this.gama = gama;
		// updateTrails never lets any trail drop below this value.
		this.minTrail = minTrail;
		this.stockHeuristicFavorability = stockHeuristicFavorability;
		this.maxIter = maxIter;
		this.fitnessExponentK = fitnessExponentK;
		this.acceptableRemainder = acceptableRemainder;
		this.maxTime = maxTime;
		this.maxAnts = maxAnts;
	}
}
