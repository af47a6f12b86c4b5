/*
 * Java, written from the syntax in the Java Language Specification, in the plainest form that parses
 * a student's file for the restriction check. Operators are labelled (prefix, postfix, bop, assign)
 * and shifts are a rule of their own, so VerifierListener can tell what each expression uses.
 */
grammar Java;

// Declarations

compilationUnit : packageDeclaration? importDeclaration* typeDeclaration* EOF ;

packageDeclaration : annotation* 'package' qualifiedName ';' ;

importDeclaration : 'import' 'static'? qualifiedName ('.' '*')? ';' ;

typeDeclaration : modifier* (classDeclaration | enumDeclaration | interfaceDeclaration) | ';' ;

modifier
    : annotation | 'public' | 'protected' | 'private' | 'static' | 'abstract' | 'final' | 'native'
    | 'synchronized' | 'transient' | 'volatile' | 'strictfp' | 'default'
    ;

variableModifier : 'final' | annotation ;

classDeclaration : 'class' Identifier typeParameters? ('extends' type)? ('implements' typeList)? classBody ;

enumDeclaration
    : 'enum' Identifier ('implements' typeList)? '{' (enumConstant (',' enumConstant)*)? ','?
      (';' classBodyDeclaration*)? '}'
    ;

enumConstant : annotation* Identifier arguments? classBody? ;

interfaceDeclaration : 'interface' Identifier typeParameters? ('extends' typeList)? classBody ;

classBody : '{' classBodyDeclaration* '}' ;

classBodyDeclaration
    : ';'
    | 'static'? block
    | modifier* (methodDeclaration | constructorDeclaration | fieldDeclaration
                 | classDeclaration | enumDeclaration | interfaceDeclaration)
    ;

methodDeclaration
    : typeParameters? (type | 'void') Identifier formalParameters dims? ('throws' typeList)? methodBody ;

methodBody : block | ';' ;

constructorDeclaration : typeParameters? Identifier formalParameters ('throws' typeList)? block ;

fieldDeclaration : type variableDeclarators ';' ;

formalParameters : '(' (formalParameter (',' formalParameter)*)? ')' ;

formalParameter : variableModifier* type '...'? variableDeclaratorId ;

variableDeclarators : variableDeclarator (',' variableDeclarator)* ;

variableDeclarator : variableDeclaratorId ('=' variableInitializer)? ;

variableDeclaratorId : Identifier dims? ;

variableInitializer : arrayInitializer | expression ;

arrayInitializer : '{' (variableInitializer (',' variableInitializer)* ','?)? '}' ;

annotation : '@' qualifiedName ('(' (Identifier '=' elementValue (',' Identifier '=' elementValue)* | elementValue)? ')')? ;

elementValue : expression | annotation | '{' (elementValue (',' elementValue)*)? ','? '}' ;

// Types

type : (primitiveType | classType) dims? ;

primitiveType : 'boolean' | 'char' | 'byte' | 'short' | 'int' | 'long' | 'float' | 'double' ;

classType : Identifier typeArguments? ('.' Identifier typeArguments?)* ;

typeArguments : '<' (typeArgument (',' typeArgument)*)? '>' ;

typeArgument : type | '?' (('extends' | 'super') type)? ;

typeParameters : '<' typeParameter (',' typeParameter)* '>' ;

typeParameter : annotation* Identifier ('extends' type ('&' type)*)? ;

typeList : type (',' type)* ;

dims : ('[' ']')+ ;

qualifiedName : Identifier ('.' Identifier)* ;

// Statements

block : '{' blockStatement* '}' ;

blockStatement
    : localVariableDeclaration ';'
    | statement
    | (annotation | 'final' | 'abstract' | 'static')* (classDeclaration | enumDeclaration | interfaceDeclaration)
    ;

localVariableDeclaration : variableModifier* type variableDeclarators ;

statement
    : block
    | 'if' parExpression statement ('else' statement)?
    | 'for' '(' forControl ')' statement
    | 'while' parExpression statement
    | 'do' statement 'while' parExpression ';'
    | 'try' ('(' localVariableDeclaration (';' localVariableDeclaration)* ';'? ')')? block catchClause*
      ('finally' block)?
    | 'switch' parExpression '{' (switchLabel+ blockStatement+)* switchLabel* '}'
    | 'synchronized' parExpression block
    | 'return' expression? ';'
    | 'throw' expression ';'
    | 'break' Identifier? ';'
    | 'continue' Identifier? ';'
    | 'assert' expression (':' expression)? ';'
    | ';'
    | expression ';'
    | Identifier ':' statement
    ;

forControl
    : localVariableDeclaration ':' expression
    | (localVariableDeclaration | expressionList)? ';' expression? ';' expressionList?
    ;

catchClause : 'catch' '(' variableModifier* qualifiedName ('|' qualifiedName)* Identifier ')' block ;

switchLabel : 'case' expression ':' | 'default' ':' ;

parExpression : '(' expression ')' ;

// Expressions, from the highest precedence to the lowest

expressionList : expression (',' expression)* ;

arguments : '(' expressionList? ')' ;

expression
    : primary
    | expression '.' (typeArguments? Identifier arguments? | 'this' | 'class' | 'new' creator)
    | expression '[' expression ']'
    | expression '::' (Identifier | 'new')
    | expression postfix=('++' | '--')
    | prefix=('+' | '-' | '++' | '--' | '~' | '!') expression
    | '(' castType=type ')' expression
    | expression bop=('*' | '/' | '%') expression
    | expression bop=('+' | '-') expression
    | expression shiftOperator expression
    | expression bop=('<' | '>' | '<=' | '>=') expression
    | expression bop='instanceof' type
    | expression bop=('==' | '!=') expression
    | expression bop='&' expression
    | expression bop='^' expression
    | expression bop='|' expression
    | expression bop='&&' expression
    | expression bop='||' expression
    | <assoc=right> expression bop='?' expression ':' expression
    | <assoc=right> expression assign=('=' | '+=' | '-=' | '*=' | '/=' | '%=' | '&=' | '|=' | '^=' | '<<='
                                       | '>>=' | '>>>=') expression
    | (Identifier | '(' (Identifier (',' Identifier)* | formalParameter (',' formalParameter)*)? ')')
      '->' (expression | block)
    ;

// A closing '>' of type arguments is a token of its own, so shifts are made of single '<' and '>'.
shiftOperator : '<' '<' | '>' '>' '>' | '>' '>' ;

primary
    : '(' expression ')'
    | 'this' arguments?
    | 'super' (arguments | '.' typeArguments? Identifier arguments?)
    | literal
    | Identifier arguments?
    | (primitiveType dims? | 'void') '.' 'class'
    | 'new' creator
    ;

creator
    : typeArguments? classType arguments classBody?
    | (primitiveType | classType) ('[' expression ']')+ dims?
    | (primitiveType | classType) dims arrayInitializer
    ;

literal : IntegerLiteral | FloatingPointLiteral | CharacterLiteral | StringLiteral | 'true' | 'false' | 'null' ;

// Lexer: keywords and operators are the quoted tokens above.

IntegerLiteral
    : ('0' | [1-9] ([0-9_]* [0-9])? | '0' [xX] HexDigits | '0' [bB] [01] ([01_]* [01])? | '0' [0-7_]* [0-7])
      [lL]?
    ;

FloatingPointLiteral
    : (Digits '.' Digits? Exponent? | '.' Digits Exponent? | Digits Exponent) [fFdD]?
    | Digits [fFdD]
    ;

CharacterLiteral : '\'' (~['\\\r\n] | EscapeSequence) '\'' ;

StringLiteral : '"' (~["\\\r\n] | EscapeSequence)* '"' ;

Identifier : [\p{L}$_] [\p{L}\p{Nd}$_]* ;

WS : [ \t\r\n\u000C]+ -> skip ;

COMMENT : '/*' .*? '*/' -> skip ;

LINE_COMMENT : '//' ~[\r\n]* -> skip ;

fragment Digits : [0-9] ([0-9_]* [0-9])? ;

fragment HexDigits : [0-9a-fA-F] ([0-9a-fA-F_]* [0-9a-fA-F])? ;

fragment Exponent : [eE] [+-]? Digits ;

fragment EscapeSequence : '\\' ([btnfrs"'\\] | [0-7] [0-7]? [0-7]? | 'u'+ [0-9a-fA-F] [0-9a-fA-F] [0-9a-fA-F] [0-9a-fA-F]) ;
