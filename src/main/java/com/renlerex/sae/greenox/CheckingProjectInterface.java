package com.renlerex.sae.greenox;

/** Provides only the minimum functionality of a CheckingProject.*/
public interface CheckingProjectInterface
{
    ConstraintModel[] getConstraintModels();
}
