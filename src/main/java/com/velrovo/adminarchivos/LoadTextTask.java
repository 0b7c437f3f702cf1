package com.velrovo.adminarchivos;

import android.os.AsyncTask;
import android.view.View;

/**
 * Actualiza el textView a intervalos regulares mientras se lee el archivo.
 */
class LoadTextTask extends AsyncTask<Void, String, Void> {

	/** The texto. */
	final TextFile textFile;

	/**
	 * Instantiates a new load text task.
	 *
	 * @param textFile
	 *            the texto
	 */
	LoadTextTask(TextFile textFile) {
		this.textFile = textFile;
	}

	/**
	 * Bucle que contiene el ciclo de actualización.
	 *
	 * @param params
	 *            the params
	 * @return the void
	 */
	protected Void refreshLoop(Void... params) {
		// Runs off the UI thread and pauses 100 ms per chunk until there is no more data or the
		// task is cancelled.
		while (textFile.hasMore && !isCancelled()) {
			textFile.readChunk();
			// No values are published, so onProgressUpdate reads the pending text from the
			// TextFile fields.
			publishProgress();

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Muestra el indicador de progreso al iniciar la carga.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		textFile.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
	}

	/**
	 * Cuando se termina de leer todo el archivo quita el indicador de progreso.
	 * @param result - resultado de la tarea.
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		textFile.findViewById(R.id.progressBar1).setVisibility(View.GONE);
	}

	/**
	 * Al recibir cada nuevo grupo de datos actualiza el textView con el texto pendiente.
	 * @param line - valores de progreso
	 */
	@Override
	protected void onProgressUpdate(String... line) {
		super.onProgressUpdate(line);
		// Actualiza el TextView principal con el contenido pendiente.
		try {
			// One buffer is flushed per update, firstLine before currentLine. If append throws,
			// the buffer is not cleared and is retried.
			if (textFile.firstLine.length() > 0) {
				textFile.textView.append(textFile.firstLine);
				textFile.firstLine = "";
			} else if (textFile.currentLine.length() > 0) {
				textFile.textView.append(textFile.currentLine);
				textFile.currentLine = "";
				textFile.chunkCount = -1;
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Cuando se cancela la tarea.
	 */
	@Override
	protected void onCancelled() {
		// On cancel this runs instead of onPostExecute, so the progress bar is left visible.
		super.onCancelled();

	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Void doInBackground(Void... params) {
		refreshLoop(params);
		return null;
	}
}
