/*
 * Formulas of sae.formula, in spreadsheet notation: an optional leading "=" is removed before
 * parsing. References are column letters (A .. ZZ), functions are called by name with ";"
 * between the arguments. The build generates FormulaLexer and FormulaParser from this grammar;
 * the visitor and listener types are the ones in the sources. FormulaEvaluator reads the
 * operator token types 5 (MUL) to 16 (AMP), so the token order below is fixed: the three
 * literals of the parser rules take 1 to 3 and WS takes 4.
 */
grammar Formula;

formula
    : expression EOF
    ;

expression
    : unary
    | <assoc=right> expression op=POW expression
    | expression op=(MUL | DIV) expression
    | expression op=(ADD | SUB) expression
    | expression op=AMP expression
    | expression op=(GT | LT | GTE | LTE | EQ | NE) expression
    | primary
    ;

unary
    : (ADD | SUB) primary
    ;

parenthesis
    : '(' expression ')'
    ;

primary
    : parenthesis
    | function
    | reference
    | literal
    ;

function
    : FUNC_NAME '(' (expression (';' expression)*)? ')'
    ;

reference
    : REF
    ;

literal
    : INT
    | DOUBLE
    | BOOLEAN
    | TEXT
    ;

WS : [ \t\r\n]+ -> skip ;

MUL : '*' ;
DIV : '/' ;
POW : '^' ;
ADD : '+' ;
SUB : '-' ;
GT : '>' ;
LT : '<' ;
GTE : '>=' ;
LTE : '<=' ;
EQ : '=' ;
NE : '<>' ;
AMP : '&' ;

BOOLEAN : 'TRUE' | 'FALSE' ;

// A name is a function name only when "(" follows it.
FUNC_NAME : [A-Z] [A-Z0-9_]* { _input.LA(1) == '(' }? ;

REF : [A-Z] [A-Z]? ;

DOUBLE : [0-9]+ '.' [0-9]* | '.' [0-9]+ ;

INT : [0-9]+ ;

// A quotation mark inside a text is written twice.
TEXT : '"' ( ~'"' | '""' )* '"' ;
