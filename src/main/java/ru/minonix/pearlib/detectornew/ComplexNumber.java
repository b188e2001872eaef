/*
 * Complex arithmetic for the FFT code: each static operation and poweredE return a new
 * ComplexNumber and leave their operands untouched, though re and im stay public and can be
 * changed directly.
 */
package ru.minonix.pearlib.detectornew;

public class ComplexNumber
{
	public double re, im;

	public ComplexNumber(double re)
	{
		this.re = re;
		im = 0;
	}

	public ComplexNumber(double re, double im)
	{
		this.re = re;
		this.im = im;
	}

	public static ComplexNumber multiply(ComplexNumber n1, ComplexNumber n2)
	{
		return new ComplexNumber(n1.re * n2.re - n1.im * n2.im, n1.im * n2.re + n1.re * n2.im);
	}

	public static ComplexNumber sum(ComplexNumber n1, ComplexNumber n2)
	{
		return new ComplexNumber(n1.re + n2.re, n1.im + n2.im);
	}

	public static ComplexNumber subtract(ComplexNumber n1, ComplexNumber n2)
	{
		return new ComplexNumber(n1.re - n2.re, n1.im - n2.im);
	}

	public static ComplexNumber reverse(ComplexNumber n)
	{
		return new ComplexNumber(-n.re, -n.im);
	}

	/**
	 * Euler's formula e^(re+i·im) = e^re·(cos im + i·sin im); with re 0 and im θ it gives the unit
	 * twiddle factor the FFT needs.
	 */
	public ComplexNumber poweredE()
	{
		double e = Math.exp(re);
		return new ComplexNumber(e * Math.cos(im), e * Math.sin(im));
	}

	/**
	 * Real part of the square, not the squared magnitude: for 3+4i this returns -7, while
	 * absPower2 returns 25.
	 */
	public double power2()
	{
		return re * re - im * im;
	}

	public double absPower2()
	{
		return re * re + im * im;
	}
}
