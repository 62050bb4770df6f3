/*
 * Subclasses the AndroidX FileProvider unchanged, giving the app its own provider class.
 */
package br.com.dravotec.sgientrega.beans;

import androidx.core.content.FileProvider;

public class SgiFileProvider extends FileProvider {
}
