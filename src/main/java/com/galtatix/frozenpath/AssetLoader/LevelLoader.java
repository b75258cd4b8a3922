/*
 * Registers level text files with libGDX's AssetManager as a synchronous asset: load ignores the
 * handle it is passed, resolves the file name again through the resolver given to the constructor,
 * and lets the Level constructor parse that handle.
 */
package com.galtatix.frozenpath.AssetLoader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * AssetManager loader for level text files: each file is parsed by the Level constructor.
 */
public class LevelLoader extends SynchronousAssetLoader<Level, AssetLoaderParameters<Level>>
{
	public LevelLoader(FileHandleResolver resolver)
	{
		super(resolver);
	}

	@Override
	public Level load(AssetManager assetManager, String fileName, FileHandle file, AssetLoaderParameters<Level> parameter)
	{
		return new Level(resolve(fileName));
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<Level> parameter)
	{
		// Returning null tells the manager a level depends on no other asset, so it is loaded
		// directly without queueing anything first.
		return null;
	}
}
