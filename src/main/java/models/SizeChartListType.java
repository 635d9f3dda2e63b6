/*
 * Captures the generic type ArrayList<SizeChart> so Gson can parse a JSON array into size charts.
 */
package models;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import sizechart.SizeChart;

public class SizeChartListType extends TypeToken<ArrayList<SizeChart>> {
}
