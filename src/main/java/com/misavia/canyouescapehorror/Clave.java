package com.misavia.canyouescapehorror;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * One digit of a code lock. It shows its value, starting at 0, and wraps between 0 and max.
 */
public abstract class Clave extends Label{
	int max, correcto, valor;

	public Clave(int max,int correcto,LabelStyle style){
		super("0",style);
		this.max=max;
		this.correcto=correcto;
		valor=0;
	}

	public void subir(){
		// At max the next value is 0, so with max 9 the wheel runs 0 to 9 and back to 0.
		valor=valor==max?0:valor+1;
		mostrar();
	}

	public void bajar(){
		// Below 0 it wraps to max.
		valor=valor==0?max:valor-1;
		mostrar();
	}

	public boolean esCorrecto(){
		return valor==correcto;
	}

	private void mostrar(){
		setText(valor+"");
		changed();
	}

	/**
	 * Runs after every subir or bajar, once the new value shows.
	 */
	public abstract void changed();
}
