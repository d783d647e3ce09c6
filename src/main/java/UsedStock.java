import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**Predstavlja korišteni template i iteme izrezane iz njega.*/
public class UsedStock {
	private int stockSize;
	private List<Integer> items;		//veličine
	private List<Integer> itemNumbers;	//indexi itema
	
	private	int remainder;		//ostatak koji bi od stocka realno ostao nakon rezanja
	private int totalWaste;		//veličina stocka umanjena za veličine dodanih itema
	
	/**
	 * Inicijalizira novi stock.
	 * @param stockSize Veličina koju stock mora imati.
	 */
	public UsedStock(int stockSize) {
		this.stockSize = stockSize;
		remainder = stockSize;
		totalWaste = stockSize;
		items = new LinkedList<Integer>();
		itemNumbers = new ArrayList<Integer>();
	}
	
	//getters & setters
	public int getStockSize() { return stockSize; }
	public int getRemainder() { return remainder; }
	public int getWaste() { return totalWaste; }
	
	//instance methods
	/**Dodaje item na ovaj stock te time i reducira količinu ostatka za item.*/
	public boolean addItem (final int itemSize, final int itemNumber, final int cutLoss) {
		// The check is against the remainder, which already includes earlier cut losses.
		if (itemSize > remainder)
			return false;
		
		items.add(itemSize);
		itemNumbers.add(itemNumber);

		// totalWaste subtracts only item sizes. Stock 100 with cutLoss 3: adding 40 gives
		// remainder 57 and waste 60, then adding 57 gives remainder 0 and waste 3.
		remainder -= itemSize;
		totalWaste -= itemSize;
		//ako nije cijela upotrijebljena modificiraj remainder
		if (remainder != 0)
			if (remainder > cutLoss)
				remainder -= cutLoss;
			else
				remainder = 0; //bio je manji
		
		return true;
	}
	
	/**Dohvaća veličinu itema na danom indexu.*/
	public int getItem(int sizeIndex) {
		return items.get(sizeIndex);
	}
	
	/**Dohvaća broj koji predstavlja item na danom indexu.*/
	public int getItemNumber(int sizeIndex) {
		return itemNumbers.get(sizeIndex);
	}

	public int numOfItems() {
		return items.size();
	}

	public boolean isEmpty() {
		if (stockSize == remainder)
			return true;
		return false;
	}

	@Override
	public String toString() {
		// Format: the stock size, a tab, then each item size followed by "+".
		StringBuilder stringBuild = new StringBuilder(stockSize + "\t");
		
		for (final int item: items)
			stringBuild.append(item + "+");
		
		return stringBuild.toString();
	}

}
