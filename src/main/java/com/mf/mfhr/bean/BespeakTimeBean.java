package com.mf.mfhr.bean;

/**
 * One interview time slot offered for a day: the slot's id and its label.
 */
public class BespeakTimeBean {

	private int id;
	/**
	 * This is display text only; id is what identifies the slot.
	 */
	private String slot;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSlot() {
		return slot;
	}

	public void setSlot(String slot) {
		this.slot = slot;
	}
}
