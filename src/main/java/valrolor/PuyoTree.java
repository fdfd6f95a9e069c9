/*
 * Builds a search tree of piece placements: the root wraps the current board, and each child
 * places one two-puyo piece at a column and direction on its parent's resulting board, then
 * resolves the whole chain while it is constructed. setNextField drives that work, gathering
 * per-step erase counts, colour counts and group sizes; setNumberOfOjama turns these into an ojama
 * total and setChainProbability into a connection-based score. setChildren enumerates placements
 * for the next piece on nextField. The root has no piece and never runs the placement.
 */
package valrolor;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.List;

import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.AbstractPlayer;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Field;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoDirection;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.game.Puyo.PuyoNumber;
import jp.ac.nagoya_u.is.ss.kishii.usui.system.storage.PuyoType;

public class PuyoTree {
	private ExtendField field;
	private ExtendField nextField;
	private Puyo puyo;
	private Puyo.PuyoDirection puyoDirection;
	private int colmNumber;
	
	/**
	 * One entry per chain step, indexed from 0, holding the summed sizes of the groups cleared in
	 * that step; ojama cleared with them are not counted.
	 */
	private List<Integer> numberOfErasedPuyo	=new ArrayList<Integer>();
	private int numberOfChain;
	/**
	 * One entry per chain step: the number of distinct puyo types among the groups cleared in that
	 * step.
	 */
	private List<Integer> numberOfColor			=new ArrayList<Integer>();
	/**
	 * Keyed by chain step index, with one value per group cleared in that step, e.g. step 0
	 * clearing a 4 and a 5 maps 0 to 4 and 5.
	 */
	private Multimap<Integer,Integer> numberOfConnectionList	=ArrayListMultimap.create();
	private boolean isAllClearBonus	=false;
	
	private int numberOfOjama	=0;
	private int chainProbability	=0;
	
	private List<PuyoTree> children	=new ArrayList<PuyoTree>();
	
	/**
	 * Root node: both boards start from the game field and no piece is placed, so puyo stays null
	 * and children are built from nextField as given.
	 */
	public PuyoTree(Field field) {
		this.field	=new ExtendField(field);
		this.nextField	=new ExtendField(field);
	}
	
	/**
	 * The direction is read now and the placement is resolved at once, so later setDirection calls
	 * on the shared Puyo in setChildren don't change this node's board.
	 */
	public PuyoTree(ExtendField field, Puyo puyo, int colmNumber) {
		this.field	=field;
		this.puyo	=puyo;
		this.puyoDirection	=puyo.getDirection();
		this.colmNumber	=colmNumber;
		
		setNextField();
	}
	
	public ExtendField getField() {
		return this.field;
	}
	
	public ExtendField getNextField() {
		return this.nextField;
	}
	
	public Puyo.PuyoDirection getPuyoDirection() {
		return this.puyoDirection;
	}
	
	public int getColmNumber() {
		return this.colmNumber;
	}
	
	public List<PuyoTree> getChildren() {
		return this.children;
	}
	
	public int getNumberOfOjama() {
		return numberOfOjama;
	}
	
	public int getChainProbability() {
		return chainProbability;
	}
	
	private void setNextField() {
		this.nextField	=field.clone();
		//ぷよが置けるかどうか(方向を考慮)
		if(field.isEnable(puyo, colmNumber)==false) {
			System.out.println("FeildProcess - setNextField　ぷよがおけないよ");
			return;
		}
		//フィールドにぷよを設置
		switch(puyoDirection) {
		// SECOND is set after FIRST and reads getTop again, so the call order decides which lies
		// lower: UP sets FIRST first, DOWN sets SECOND first, while RIGHT and LEFT put SECOND on
		// the neighbouring column.
		case UP:
			nextField.setPuyoType(colmNumber, nextField.getTop(colmNumber)+1, puyo.getPuyoType(PuyoNumber.FIRST));
			nextField.setPuyoType(colmNumber, nextField.getTop(colmNumber)+1, puyo.getPuyoType(PuyoNumber.SECOND));
			break;
		case RIGHT:
			nextField.setPuyoType(colmNumber, nextField.getTop(colmNumber)+1, puyo.getPuyoType(PuyoNumber.FIRST));
			nextField.setPuyoType(colmNumber+1, nextField.getTop(colmNumber+1)+1, puyo.getPuyoType(PuyoNumber.SECOND));
			break;
		case DOWN:
			nextField.setPuyoType(colmNumber, nextField.getTop(colmNumber)+1, puyo.getPuyoType(PuyoNumber.SECOND));
			nextField.setPuyoType(colmNumber, nextField.getTop(colmNumber)+1, puyo.getPuyoType(PuyoNumber.FIRST));
			break;
		case LEFT:
			nextField.setPuyoType(colmNumber, nextField.getTop(colmNumber)+1, puyo.getPuyoType(PuyoNumber.FIRST));
			nextField.setPuyoType(colmNumber-1, nextField.getTop(colmNumber-1)+1, puyo.getPuyoType(PuyoNumber.SECOND));
			break;
		}
		
		//つながり具合を調べる
		this.nextField.setPuyoConnection();
		//連鎖を起こして消す
		numberOfChain	=0;
		// Each pass clears one chain step: mark groups of 4 or more plus adjacent ojama, record
		// the step, drop the survivors, and loop until a pass marks nothing, so numberOfChain ends
		// equal to the number of clearing passes.
		while(true) {
			//消すぷよにはtrue
			boolean[][] deletePuyo	=new boolean[this.field.getHeight()][this.field.getWidth()];
			//消すぷよがあるかどうか調べる
			Multimap<PuyoType, Integer> deletePuyoTypeMap	=ArrayListMultimap.create();
			// Counters indexed by group size; the length covers a group filling every cell.
			int[] numberOfDeletePuyo	=new int[this.field.getHeight()*this.field.getWidth()+1];
			for(int h=0; h<this.field.getHeight(); h++) {
				for(int w=0; w<this.field.getWidth(); w++) {
					deletePuyo[h][w]	=false;
				}
			}
			for(int h=0; h<this.field.getHeight(); h++) {
				for(int w=0; w<this.field.getWidth(); w++) {
					// A cell is cleared when its connection count is 4 or more. Any ojama directly
					// next to it is marked too, so ojama disappear alongside an adjacent cleared
					// group. Every cell of a group of n holds n, so an entry is kept for every n such
					// cells: one for each group, even for two groups of one colour.
					if(deletePuyo[h][w]==false && this.nextField.getPuyoConnection(w, h)>=4) {
						deletePuyo[h][w]	=true;
						// Two groups of four: the counter for size 4 runs 0 to 7 and the test
						// passes at 0 and 4, giving two map entries of 4.
						if(numberOfDeletePuyo[this.nextField.getPuyoConnection(w, h)]++ % this.nextField.getPuyoConnection(w, h)==0) {
							deletePuyoTypeMap.put(this.nextField.getPuyoType(w, h), this.nextField.getPuyoConnection(w, h));
						}
						if(this.nextField.getPuyoType(w-1, h)==PuyoType.OJAMA_PUYO) {
							deletePuyo[h][w-1]	=true;
						}
						if(this.nextField.getPuyoType(w+1, h)==PuyoType.OJAMA_PUYO) {
							deletePuyo[h][w+1]	=true;
						}
						if(this.nextField.getPuyoType(w, h-1)==PuyoType.OJAMA_PUYO) {
							deletePuyo[h-1][w]	=true;
						}
						if(this.nextField.getPuyoType(w, h+1)==PuyoType.OJAMA_PUYO) {
							deletePuyo[h+1][w]	=true;
						}
					}
				}
			}
			//消すぷよがなければ終了
			boolean flag	=false;
			// An all-false grid means no group cleared, which ends the chain loop.
			for(int h=0; h<this.field.getHeight(); h++) {
				for(int w=0; w<this.field.getWidth(); w++) {
					if(deletePuyo[h][w]==true) {
						flag	=true;
						break;
					}
				}
				if(flag==true) {
					break;
				}
			}
			if(flag==false) {
				break;
			}
				
			//消すぷよの種類
			//消したぷよの数加算
			//消したぷよのつながり具合加算
			numberOfConnectionList.putAll(numberOfChain, deletePuyoTypeMap.values());
			// keySet size counts distinct types, so two red groups in one step count as one
			// colour.
			numberOfColor.add(deletePuyoTypeMap.keySet().size());
			int _numberOfErasedPuyo		=0;
			for(int v : deletePuyoTypeMap.values()) {
				_numberOfErasedPuyo	+=v;
			}
			numberOfErasedPuyo.add(_numberOfErasedPuyo);
			//消す
			PuyoType[][] puyoTypeField	=new PuyoType[this.field.getHeight()][this.field.getWidth()];
			// Gravity per column: surviving cells are copied to the lowest free index, so a column
			// holding R, cleared, B from index 0 becomes R, B, null.
			for(int w=0; w<this.field.getWidth(); w++) {
				int top	=0;
				for(int h=0; h<this.field.getHeight(); h++) {
					// Nulling before copying matters when top equals h: the copy then overwrites
					// the null instead of being erased by it.
					puyoTypeField[h][w]	=null;
					if(deletePuyo[h][w]==false){
						puyoTypeField[top][w]	=this.nextField.getPuyoType(w, h);
						top++;
					}
				}
			}
			// The next pass reads connection counts from this rebuilt board.
			this.nextField	=new ExtendField(puyoTypeField);
			//連鎖数加算
			numberOfChain++;
		}
		
		//全消しボーナス判定
		if(this.nextField.isAllClear()==true) {
			isAllClearBonus	=true;
		}

		//おじゃまぷよの数を設定
		setNumberOfOjama();
		//chainProbabilityの設定
		setChainProbability();
	}
	
	/**
	 * Each child is built on this node's nextField, one per allowed column and direction.
	 */
	public void setChildren(Puyo puyo) {
		//双子ぷよかどうか
		if(isTwinsPuyo(puyo)==true) {
			// Both halves match, so RIGHT at column w would give the same board as LEFT at w+1 and
			// is left out; LEFT is left out at column 0, where SECOND would leave the field.
			for(int w=0; w<this.nextField.getWidth(); w++){
				puyo.setDirection(PuyoDirection.UP);
				addChild(new PuyoTree(this.nextField, puyo, w));
				puyo.setDirection(PuyoDirection.DOWN);
				addChild(new PuyoTree(this.nextField, puyo, w));
				if(w!=0) {
					puyo.setDirection(PuyoDirection.LEFT);
					addChild(new PuyoTree(this.nextField, puyo, w));
				}
			}
		}
		//双子ぷよでないぷよ
		else {
			for(int w=0; w<this.nextField.getWidth(); w++) {
				for(PuyoDirection direction : PuyoDirection.values()) {
					//ぷよがおける範囲で
					if(w!=0 || direction!=PuyoDirection.LEFT) {
						if(w!=this.nextField.getWidth()-1 || direction!=PuyoDirection.RIGHT) {
							puyo.setDirection(direction);
							addChild(new PuyoTree(this.nextField, puyo, w));
						}
					}
				}
			}
		}
	}

	
	//連鎖可能性をもとめる
	private void setChainProbability() {
		// Score built only from connection counts: each column's top cell, the neighbouring
		// columns' cells one and two rows above that top, and then every non-ojama cell of the
		// board, so a cell can count more than once.
		chainProbability	=0;
		for(int w=0; w<this.nextField.getWidth(); w++) {
			int top			=this.nextField.getTop(w);	
			if(this.nextField.getPuyoType(w, top)!=null && this.nextField.getPuyoType(w, top)!=PuyoType.OJAMA_PUYO){
				chainProbability+=this.nextField.getPuyoConnection(w, top);
			}
			if(w!=0) {
				if(this.nextField.getPuyoType(w-1, top+1)!=null && this.nextField.getPuyoType(w-1, top+1)!=PuyoType.OJAMA_PUYO) {
					chainProbability+=this.nextField.getPuyoConnection(w-1, top+1);	
				}
				if(this.nextField.getPuyoType(w-1, top+2)!=null && this.nextField.getPuyoType(w-1, top+2)!=PuyoType.OJAMA_PUYO) {
					chainProbability+=this.nextField.getPuyoConnection(w-1, top+2);	
				}
			}
			if(w!=this.nextField.getWidth() -1) {
				if(this.nextField.getPuyoType(w+1, top+1)!=null && this.nextField.getPuyoType(w+1, top+1)!=PuyoType.OJAMA_PUYO) {
					chainProbability+=this.nextField.getPuyoConnection(w+1, top+1);	
				}
				if(this.nextField.getPuyoType(w+1, top+2)!=null && this.nextField.getPuyoType(w+1, top+2)!=PuyoType.OJAMA_PUYO) {
					chainProbability+=this.nextField.getPuyoConnection(w+1, top+2);	
				}
			}
		}
		for(int h=0; h<this.nextField.getHeight(); h++){
			for(int w=0; w<this.nextField.getWidth(); w++) {
				if(this.nextField.getPuyoType(w, h)!=PuyoType.OJAMA_PUYO) {
					chainProbability+=this.nextField.getPuyoConnection(w, h);
				}
			}
		}
	}
	
	private void setNumberOfOjama() {
		numberOfOjama	=0;
		// Chain steps are stored from index 0 but passed as chain numbers from 1, e.g. the third
		// step uses index 2 and chain 3.
		for(int i=0; i<numberOfChain; i++) {
			numberOfOjama	+=AbstractPlayer.calculateNumberOfOjama(
					numberOfErasedPuyo.get(i),
					i+1,
					numberOfColor.get(i),
					(List<Integer>) numberOfConnectionList.get(i),
					isAllClearBonus);
		}
	}
	
	private boolean isTwinsPuyo(Puyo puyo) {
		// Twin when both halves have the same type.
		if(puyo.getPuyoType(PuyoNumber.FIRST)==puyo.getPuyoType(PuyoNumber.SECOND)) {
			return true;
		} else {
			return false;
		}
	}

	public void addChild(PuyoTree puyoTree) {
		this.children.add(puyoTree);
	}
	public void printOjamaData() {
		System.out.println("おじゃまぷよの数 : "+this.numberOfOjama);
	}
}
